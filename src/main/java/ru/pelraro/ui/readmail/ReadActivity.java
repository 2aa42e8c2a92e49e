/*
 * Hosts the reading screen. onCreate makes the toolbar the action bar, builds its animator, and
 * builds a ToolbarManager with a fixed back icon, menu and tint. On first creation it also adds
 * the letters pager fragment and the reply menu fragment. Child fragments call back through the
 * implemented interfaces: they fetch the toolbar manager and animator, register a show rule that
 * decides hiding on scroll, and report letter loads. The current mail view is not stored; it is
 * looked up on each call from the fragment in mail_view_container.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * Shows the letters of the folder of the header it is started with, a page each, opened at that
 * header's letter, under its toolbar as the action bar.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class ReadActivity extends Hilt_ReadActivity implements MailViewListener, ToolbarAnimatorFactory,
        ToolbarManagerResolver, CurrentMailViewFragmentInterface, ToolBarAnimator.InnerScrollListenerDelegate {

    /**
     * The intent key that start writes and getHeaderInfo reads; HeaderInfo travels as a
     * Parcelable.
     */
    private static final String EXTRA_HEADER_INFO = "extra_header_info";

    private ToolBarAnimator toolbarAnimator;
    private ToolbarManager toolbarManager;
    /**
     * Only one rule is kept, and setting a new one replaces the old; while it is null,
     * applyShowRule shows the toolbar.
     */
    private ToolBarAnimator.ShowRule showRule;

    public static void start(Context context, HeaderInfo headerInfo) {
        context.startActivity(new Intent(context, ReadActivity.class).putExtra(EXTRA_HEADER_INFO, headerInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        toolbarAnimator = new ToolBarAnimator(findViewById(R.id.toolbar));
        // The colour is read once and captured, so getIconTint returns it whatever the dark flag
        // says.
        final int iconTint = ContextCompat.getColor(this, R.color.icon_secondary);
        toolbarManager = new ToolbarManager(() -> androidx.appcompat.R.drawable.abc_ic_ab_back_material,
                new ToolbarManager.ToolbarConfig() {
                    @Override
                    public int getMailViewMenuResId() {
                        return R.menu.mailview_toolbar;
                    }

                    @Override
                    public int getIconTint(boolean dark) {
                        return iconTint;
                    }
                });
        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would put duplicates in the containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mail_view_container,
                    ReadMailsAccessorFragment.newInstance(getHeaderInfo()))
                    .add(R.id.reply_menu_container, new ReplyMessageMenuFragment()).commit();
        }
    }

    private HeaderInfo getHeaderInfo() {
        return getIntent().getParcelableExtra(EXTRA_HEADER_INFO);
    }

    @Override
    public MailViewFragment getCurrentMailViewFragment() {
        // Null while no fragment sits in mail_view_container, for example before the first
        // transaction has committed.
        final ReadMailsAccessorFragment letters = (ReadMailsAccessorFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mail_view_container);
        return letters == null ? null : letters.getCurrentMailViewFragment();
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    public ToolBarAnimator getToolbarAnimator() {
        return toolbarAnimator;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        return this;
    }

    @Override
    public void setShowRule(ToolBarAnimator.ShowRule rule) {
        showRule = rule;
    }

    @Override
    public void removeScrollListener(ToolBarAnimator.ShowRule rule) {
        // The rule is cleared only if it is the one registered, so removing an older rule leaves a
        // newer one set by another view in place.
        if (showRule == rule) {
            showRule = null;
        }
    }

    @Override
    public void applyShowRule() {
        // With no rule, or a rule answering false, the toolbar is shown without force or
        // animation; a rule answering true slides it up with animation.
        if (showRule != null && showRule.isHidden()) {
            toolbarAnimator.hide();
        } else {
            toolbarAnimator.show(true, false);
        }
    }

    @Override
    public void onMessageLoaded(String mailMessageId) {
        // The letter shown is read once it has loaded; one loaded aside is marked when paged to.
        if (isMessageActive(mailMessageId)) {
            // isMessageActive returned true only because a current fragment was found, so this
            // lookup yields that same fragment.
            getCurrentMailViewFragment().markAsRead();
        }
    }

    @Override
    public void onMailViewResumed() {
        // The activity rebuilds its options menu for the letter that resumed.
        invalidateOptionsMenu();
    }

    @Override
    public int getHeaderTopPadding(boolean hasMessageHeaders) {
        // The letter is laid out below the toolbar.
        return 0;
    }

    @Override
    public void onMessageAccessDenied(String mailMessageId) {
        // The mail view shows the denial itself.
    }

    @Override
    public void onMessageLoadFailed(String mailMessageId) {
        // The mail view shows the failure and its retry itself.
    }

    @Override
    public boolean isMessageActive(String mailMessageId) {
        final MailViewFragment current = getCurrentMailViewFragment();
        // False when there is no current page or its header is not set yet; otherwise the ids must
        // match exactly.
        return current != null && current.getHeaderInfo() != null
                && current.getHeaderInfo().getMailMessageId().equals(mailMessageId);
    }

    @Override
    public boolean isMailShown(String mailMessageId) {
        // Here "shown" means the same as "active": only the current page counts.
        return isMessageActive(mailMessageId);
    }

    @Override
    public void onPrepareMailViewMenu() {
        // The letter's one menu is the mail view's own.
    }
}
