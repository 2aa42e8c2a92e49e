package ru.pelraro.ui.fragments.mailbox.plates.parentModerate;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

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
    private final Object settings;

    public ParentModeratePlateViewDelegate(FragmentActivity activity, AbstractPlateDelegate.PlateViewOwner viewOwner,
            ParentModeratePlateOwner owner, Object settings) {
        this.activity = activity;
        this.viewOwner = viewOwner;
        this.owner = owner;
        this.settings = settings;
    }
}
