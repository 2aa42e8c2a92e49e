/*
 * Two flags drive the presenter: loadingStarted, set by startImageLoading, and imagesShown, set
 * when the reader asks. startImageLoading tells the view that content loading began, then loads at
 * once if the reader already asked or the policy allows. onResume repeats the policy check for
 * content that is already loading, and showImages loads regardless of policy. Only imagesShown is
 * saved and restored through the parcelable State, and after onDestroy every view call is skipped.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Blocks the images when the content starts loading and lets them load when the policy allows or
 * the reader asked for them; the reader's request survives the screen's re-creation.
 */
public class MailViewImagePresenterImpl implements MailViewImagePresenter {

    private final ImageLoaderModeManager modeManager;
    private ContentImagesView view;
    private boolean imagesShown;
    private boolean loadingStarted;

    public MailViewImagePresenterImpl(ImageLoaderModeManager modeManager, ContentImagesView view) {
        this.modeManager = modeManager;
        this.view = view;
    }

    @Override
    public void startImageLoading() {
        loadingStarted = true;
        if (view != null) {
            view.onContentLoadStarted();
        }
        if (imagesShown || modeManager.isAutoLoadAllowed()) {
            loadImages();
        }
    }

    @Override
    public void showImages() {
        imagesShown = true;
        loadImages();
    }

    @Override
    public void onResume() {
        // The policy may have changed while the screen was away.
        if (loadingStarted && !imagesShown && modeManager.isAutoLoadAllowed()) {
            loadImages();
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public Parcelable saveState() {
        return new State(imagesShown);
    }

    @Override
    public void restoreState(State state) {
        // Restoring before startImageLoading makes that call load the images at once, because it
        // reads imagesShown.
        imagesShown = state.imagesShown;
    }

    private void loadImages() {
        if (view != null) {
            view.loadImages();
        }
    }

    public static class State implements Parcelable {

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel source) {
                // Read as an int because writeToParcel stores the flag as 1 or 0.
                return new State(source.readInt() != 0);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        private final boolean imagesShown;

        State(boolean imagesShown) {
            this.imagesShown = imagesShown;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(imagesShown ? 1 : 0);
        }
    }
}
