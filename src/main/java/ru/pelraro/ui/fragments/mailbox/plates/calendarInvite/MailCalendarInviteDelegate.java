/*
 * Keeps, in final fields set by its one constructor, what a calendar invitation plate works with.
 * These are the activity and fragment, the image loader, the view model obtainer, the letter's
 * owner and the screen holding plate views, the configuration and the portal.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendarInvite;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.config.Configuration;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The plate of a calendar invitation in a letter.
 */
public class MailCalendarInviteDelegate {
    private final FragmentActivity activity;
    private final ImageLoaderRepository imageLoader;
    private final Fragment fragment;
    private final ViewModelObtainer viewModelObtainer;
    /**
     * The letter's owner, which among other things gives the letter's event ICS meta through
     * PlateOwner.
     */
    private final AbstractPlateDelegate.PlateOwner owner;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private final Configuration configuration;
    private final Portal portal;

    public MailCalendarInviteDelegate(FragmentActivity activity, ImageLoaderRepository imageLoader, Fragment fragment,
            ViewModelObtainer viewModelObtainer, AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, Configuration configuration, Portal portal) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.fragment = fragment;
        this.viewModelObtainer = viewModelObtainer;
        this.owner = owner;
        this.viewOwner = viewOwner;
        this.configuration = configuration;
        this.portal = portal;
    }
}
