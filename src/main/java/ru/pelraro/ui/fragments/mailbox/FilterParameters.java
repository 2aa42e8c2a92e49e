package ru.pelraro.ui.fragments.mailbox;

/**
 * The conditions and actions of a mail filter being created or changed.
 */
public interface FilterParameters {
}
