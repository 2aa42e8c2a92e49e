package ru.pelraro.ui.fragments.adapter;

/**
 * Where an attachment strip is shown.
 */
public enum AttachLocation {
    MAIL_READ
}
