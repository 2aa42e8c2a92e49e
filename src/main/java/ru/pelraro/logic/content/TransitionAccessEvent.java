package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.SerializableRunnable;

/**
 * One data request made for a screen, F, through its access checks. The data manager's reply
 * goes to the call handler, L, that the event makes for its screen; what the screen is to hear
 * goes to it as I, as actions run on the main thread while the screen is still added. The screen
 * is held weakly and is not kept with the event: an event read back from saved state has none
 * until it ends.
 */
public abstract class TransitionAccessEvent<F extends Fragment, I, L> implements DataManager.Callback<L>, Serializable {

    private static final long serialVersionUID = 1L;

    private transient WeakReference<F> owner;
    private boolean logicallyComplete = true;

    protected TransitionAccessEvent(@NonNull F owner) {
        this.owner = new WeakReference<>(owner);
    }

    /**
     * Makes the request. Throws when a check refuses it.
     */
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

    /**
     * Asking the folder's password is not in the app, so a closed folder is not opened here: the
     * event ends.
     */
    public void onFolderAccessDenied(AccessCallBack cb, MailBoxFolder folder) {
        onEventComplete();
    }

    @NonNull
    protected abstract L getCallHandler(@NonNull F owner);

    public abstract I getFragmentAsInterface(Fragment f);

    /**
     * The reply reaches the call handler only while the screen is there.
     */
    @Override
    public void handle(DataManager.Call<L> call) {
        final F fragment = getOwner();
        if (fragment != null) {
            call.call(getCallHandler(fragment));
        }
    }

    /**
     * Whether the event took the cancelling of its request as its end.
     */
    public boolean onCancelled() {
        return false;
    }

    @NonNull
    protected DataManager getDataManagerOrThrow() throws DataManagerAccess.DataManagerNotReadyException {
        final F fragment = getOwner();
        final Context context = fragment == null ? null : fragment.getContext();
        if (context == null) {
            throw new DataManagerAccess.DataManagerNotReadyException();
        }
        final DataManager dataManager = CommonDataManager.from(context);
        new DataManagerAccess(dataManager).check();
        return dataManager;
    }

    /**
     * Runs the action on the main thread, if the screen is still added by then.
     */
    protected void handleAction(final SerializableRunnable action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final F fragment = getOwner();
            if (fragment != null && fragment.isAdded()) {
                action.run();
            }
        });
    }

    public void setLogicallyComplete(boolean logicallyComplete) {
        this.logicallyComplete = logicallyComplete;
    }

    public boolean isLogicallyComplete() {
        return logicallyComplete;
    }

    public F getOwner() {
        return owner == null ? null : owner.get();
    }

    /**
     * The event is over: the screen hears nothing more of it.
     */
    protected void onEventComplete() {
        owner = null;
    }
}
