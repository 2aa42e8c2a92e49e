package ru.pelraro.ui.fragments.mailbox

/**
 * The list screen's edit mode, ended by the actions on all of a folder's items.
 */
interface EditModeController
