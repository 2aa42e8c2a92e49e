package ru.pelraro.ui.dialogs;

/**
 * A dialog that acts on the mailbox, which may first ask for access to it.
 */
public abstract class AbstractAccessDialogFragment extends ResultReceiverDialog {
}
