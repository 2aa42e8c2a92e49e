package ru.pelraro.ui.fragments.mailbox

/**
 * A dialog that asks to confirm an action on the list's items.
 */
interface ActionDialog
