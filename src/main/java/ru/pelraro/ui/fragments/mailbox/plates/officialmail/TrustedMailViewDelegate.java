package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PlateView;

/**
 * The plate of a letter from a trusted (official) sender, and the analytics of actions on it.
 */
public class TrustedMailViewDelegate {

    /**
     * The screen that shows the plate.
     */
    public interface TrustedMailOwner {
        @NonNull
        TrustedMailViewDelegate getTrustedMailDelegate();
    }

    private final FragmentActivity activity;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private final TrustedMailOwner owner;
    private final PlateView plate;

    public TrustedMailViewDelegate(FragmentActivity activity, AbstractPlateDelegate.PlateViewOwner viewOwner,
            TrustedMailOwner owner) {
        this.activity = activity;
        this.viewOwner = viewOwner;
        this.owner = owner;
        plate = new PlateView(activity, viewOwner);
    }

    /**
     * Shows the plate for a letter whose meta names its trusted sender.
     */
    public void update(@Nullable MailMessageContent content) {
        final JSONObject trusted = PlateView.meta(content, "trusted");
        if (trusted != null) {
            plate.show(activity.getString(R.string.trusted_plate_text, trusted.optString("name")));
        }
    }

    public void hide() {
        plate.hide();
    }

    /**
     * Reports the action on the letter to analytics.
     */
    public void sendAnalytics(TrustedAnalyticsType type, MailMessageContent content) {
        MailAppDependencies.analytics(activity).messageAction("Trusted" + type.getClass().getSimpleName());
    }

    public void trackAction(TrustedAnalyticsType type, MailMessageContent content) {
        sendAnalytics(type, content);
    }
}
