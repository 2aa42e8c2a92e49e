package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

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

    private final FragmentActivity activity;
    private final SharedPreferences preferences;
    private final MailAppAnalytics analytics;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private final CategoryFeedbackOwner owner;
    private final ViewModelObtainer viewModelObtainer;
    private final Object dependencies;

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
    }
}
