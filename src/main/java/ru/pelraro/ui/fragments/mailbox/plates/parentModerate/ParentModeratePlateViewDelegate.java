/*
 * Shows a plate naming the parent from a letter's parent_moderate meta entry, as long as the
 * parent control settings turn the plate on. The plate lives in a PlateView built once in the
 * constructor, so repeated updates show it at most once until hide removes it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.json.JSONObject;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PlateView;

/**
 * The plate of a letter held for a parent's approval.
 */
public class ParentModeratePlateViewDelegate {

    /**
     * The screen that shows the plate.
     */
    public interface ParentModeratePlateOwner {
        @NonNull
        ParentModeratePlateViewDelegate getParentModerateDelegate();
    }

    private final FragmentActivity activity;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private final ParentModeratePlateOwner owner;
    private final Configuration.ParentControlConfig.Settings settings;
    private final PlateView plate;

    public ParentModeratePlateViewDelegate(FragmentActivity activity, AbstractPlateDelegate.PlateViewOwner viewOwner,
            ParentModeratePlateOwner owner, Configuration.ParentControlConfig.Settings settings) {
        this.activity = activity;
        this.viewOwner = viewOwner;
        this.owner = owner;
        this.settings = settings;
        plate = new PlateView(activity, viewOwner);
    }

    /**
     * Shows, while the configuration has the plate on, that a parent let the letter through.
     */
    public void update(@Nullable MailMessageContent content) {
        // This is null when there is no content, no meta, meta that does not parse, or no such
        // entry.
        final JSONObject moderated = PlateView.meta(content, "parent_moderate");
        // The setting is read on each update, so turning it off removes nothing already shown;
        // only hide does that.
        if (moderated != null && settings.isParentModeratePlateEnabled()) {
            plate.show(activity.getString(R.string.parent_moderate_plate_text, moderated.optString("parent")));
        }
    }

    public void hide() {
        plate.hide();
    }
}
