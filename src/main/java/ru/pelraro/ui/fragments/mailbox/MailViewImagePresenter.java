package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcelable;

/**
 * Decides when the letter's images are shown: by the loading policy, or after the reader asks.
 */
public interface MailViewImagePresenter {

    void startImageLoading();

    void showImages();

    void onResume();

    void onDestroy();

    Parcelable saveState();

    void restoreState(MailViewImagePresenterImpl.State state);
}
