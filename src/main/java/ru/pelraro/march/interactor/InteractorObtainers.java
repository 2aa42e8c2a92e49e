package ru.pelraro.march.interactor;

import androidx.fragment.app.Fragment;

/**
 * Where a screen's parts get their interactors from: the fragment they live in.
 */
public class InteractorObtainers {

    private final Fragment fragment;

    private InteractorObtainers(Fragment fragment) {
        this.fragment = fragment;
    }

    public static InteractorObtainers from(Fragment fragment) {
        return new InteractorObtainers(fragment);
    }
}
