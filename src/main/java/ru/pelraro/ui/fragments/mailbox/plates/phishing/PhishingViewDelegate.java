package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.utils.Locator;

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
    private View plate;

    public PhishingViewDelegate(FragmentActivity activity, AbstractPlateDelegate.PlateViewOwner viewOwner,
            PhishingOwner owner) {
        this.activity = activity;
        this.viewOwner = viewOwner;
        this.owner = owner;
    }

    /**
     * Shows the warning while the configuration has the plate on, unless the letter was reported already.
     */
    public void show(String messageId) {
        if (plate != null || !Locator.from(activity).locate(ConfigurationRepository.class).getConfiguration()
                .getPhishingConfig().isEnabled() || PhishingProvider.isConfirmed(activity, messageId)) {
            return;
        }
        plate = activity.getLayoutInflater().inflate(R.layout.phishing_plate, null);
        plate.findViewById(R.id.phishing_plate_report).setOnClickListener(v -> {
            owner.onPhishingReported();
            hide();
        });
        viewOwner.addPlateView(plate);
    }

    public void hide() {
        if (plate != null) {
            viewOwner.removePlateView(plate);
            plate = null;
        }
    }
}
