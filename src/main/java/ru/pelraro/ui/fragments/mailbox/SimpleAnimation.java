package ru.pelraro.ui.fragments.mailbox;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The animation of the items of the mail view's attachment strip.
 */
public class SimpleAnimation extends DefaultItemAnimator {
}
