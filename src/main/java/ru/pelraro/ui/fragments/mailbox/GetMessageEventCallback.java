/*
 * Receives the stages of one letter's load: its start, success with the content and optional top
 * and bottom banners, denied access, or an error that says whether a retry is possible.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;

/**
 * What the screen hears of the load of one letter.
 */
public interface GetMessageEventCallback {
    void onGetMessageError(boolean isRetryPossible);

    void onAccessDenied();

    void onGetMessageStarted();

    void onGetMessageSuccess(MailMessageContent messageContent, @Nullable BannersContent topBannersContent,
            @Nullable BannersContent bottomBannersContent);
}
