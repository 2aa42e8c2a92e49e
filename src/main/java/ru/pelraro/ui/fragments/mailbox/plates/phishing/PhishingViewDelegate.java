package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The warning plate of a letter that looks like phishing.
 */
public class PhishingViewDelegate {

    /**
     * The screen that shows the plate and acts on its buttons.
     */
    public interface PhishingOwner {
        void onPhishingReported();

        void openSecurityLettersLink();

        @NonNull
        PhishingViewDelegate getPhishingDelegate();
    }

    private final FragmentActivity activity;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private final PhishingOwner owner;

    public PhishingViewDelegate(FragmentActivity activity, AbstractPlateDelegate.PlateViewOwner viewOwner,
            PhishingOwner owner) {
        this.activity = activity;
        this.viewOwner = viewOwner;
        this.owner = owner;
    }
}
