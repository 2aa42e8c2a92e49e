package ru.pelraro.ui.fragments.adapter;

/**
 * An item the attachment strip can hold.
 */
public interface AttachableEntity {
}
