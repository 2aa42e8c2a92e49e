/*
 * Gives the model's category plate type, lower-cased, as an analytics value; the input is ignored
 * and abort always answers false.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.Nullable;

import java.util.Locale;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Gives the analytics name of the category plate shown for a model.
 */
public class ChangeCategoryPlateTypeEvaluator implements LogEvaluator<Void> {
    private final CategoryViewModel model;

    public ChangeCategoryPlateTypeEvaluator(CategoryViewModel model) {
        this.model = model;
    }

    @Override
    public String evaluate(@Nullable Void unused) {
        // Locale.ROOT keeps the result independent of the device language: a constant FOO_BAR
        // gives foo_bar.
        return model.getType().name().toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean abort() {
        return false;
    }
}
