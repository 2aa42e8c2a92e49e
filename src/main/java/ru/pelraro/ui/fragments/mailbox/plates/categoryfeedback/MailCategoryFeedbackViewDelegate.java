/*
 * Shows a yes/no plate asking whether the category named in a letter's meta is right, and passes
 * the answer to the data manager as a category feedback command. Answers are remembered in shared
 * preferences by message id, so an answered letter is not asked again. A plate already shown does
 * not get a second set of buttons. A failed send is only logged, and the plate stays up for
 * another try.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.json.JSONObject;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PlateView;
import ru.pelraro.util.log.Log;

/**
 * The plate that asks whether a letter's category is right.
 */
public class MailCategoryFeedbackViewDelegate {

    /**
     * The screen that shows the plate.
     */
    public interface CategoryFeedbackOwner {
        @NonNull
        MailCategoryFeedbackViewDelegate getCategoryFeedbackDelegate();
    }

    private static final Log LOG = Log.getLog(MailCategoryFeedbackViewDelegate.class);
    /**
     * The prefix of the preference key, followed by the message id; message "42" is stored under
     * "category_feedback_42".
     */
    private static final String KEY_ANSWERED = "category_feedback_";

    private final FragmentActivity activity;
    private final SharedPreferences preferences;
    private final MailAppAnalytics analytics;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private final CategoryFeedbackOwner owner;
    private final ViewModelObtainer viewModelObtainer;
    private final Object dependencies;
    private final PlateView plate;

    public MailCategoryFeedbackViewDelegate(FragmentActivity activity, SharedPreferences preferences,
            MailAppAnalytics analytics, AbstractPlateDelegate.PlateViewOwner viewOwner, CategoryFeedbackOwner owner,
            ViewModelObtainer viewModelObtainer, Object dependencies) {
        this.activity = activity;
        this.preferences = preferences;
        this.analytics = analytics;
        this.viewOwner = viewOwner;
        this.owner = owner;
        this.viewModelObtainer = viewModelObtainer;
        this.dependencies = dependencies;
        // There is one PlateView per delegate, so the plate is shown at most once until it is
        // hidden.
        plate = new PlateView(activity, viewOwner);
    }

    /**
     * Asks, once a letter, whether the category its meta names is right; the answer goes to the server.
     */
    public void update(@Nullable MailMessageContent content) {
        final JSONObject feedback = PlateView.meta(content, "category_feedback");
        // Content is non-null past the first test, since meta returns null for null content. Any
        // stored answer, yes or no, counts, because only the key's presence is checked. Show is
        // tried last, so a plate already shown adds no buttons again.
        if (feedback == null || preferences.contains(KEY_ANSWERED + content.getId())
                || !plate.show(activity.getString(R.string.category_feedback_plate_text, feedback.optString("category")))) {
            return;
        }
        plate.addAction(R.string.category_feedback_plate_yes, v -> send(content.getId(), feedback.optString("category"), true));
        plate.addAction(R.string.category_feedback_plate_no, v -> send(content.getId(), feedback.optString("category"), false));
    }

    public void hide() {
        plate.hide();
    }

    private void send(String messageId, String category, boolean correct) {
        try {
            CommonDataManager.from(activity).sendCategoryFeedback(
                    new MailCategoryFeedbackCommand.Params(messageId, category, correct));
            // The answer is stored only after the send call returned without those exceptions, so
            // a failed send can be retried by tapping again.
            preferences.edit().putBoolean(KEY_ANSWERED + messageId, correct).apply();
            hide();
        } catch (DataManagerAccess.DataManagerNotReadyException | AuthAccess.AuthAccessException e) {
            LOG.w("Category feedback not sent", e);
        }
    }
}
