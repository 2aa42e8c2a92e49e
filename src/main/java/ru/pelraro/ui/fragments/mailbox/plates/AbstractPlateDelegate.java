package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.ui.HeaderInfoState;

/**
 * A plate shown in the letter's header (an order, a bill, a payment and the like). Its state is kept in
 * the screen's saved state.
 */
public abstract class AbstractPlateDelegate {

    /**
     * The letter a plate is shown for.
     */
    public interface PlateOwner {
        @Nullable
        MailMessageContent getMessageContent();

        @NonNull
        String getMessageId();

        long getFolderId();

        @Nullable
        Long getFolderIdObject();

        @NonNull
        String getCurrentAccount();

        @NonNull
        String getMailAccount();

        @NonNull
        String getThreadId();

        @Nullable
        String getSubject();

        @Nullable
        String getMessageTimeSeconds();

        @Nullable
        String getEventIcsMeta();

        @Nullable
        MailPaymentsMeta getMailPaymentsMeta();

        @Nullable
        String getPaymentsMetaId();

        @NonNull
        HeaderInfoState getHeaderInfoState();

        @Nullable
        HeaderInfo getCurrentHeaderInfo();

        boolean isMessageReady();
    }

    /**
     * The screen that holds the plates' views.
     */
    public interface PlateViewOwner {
        void addPlateView(@NonNull View view);

        void removePlateView(@NonNull View view);

        void onViewReady(@NonNull View view);

        void removeAttachmentView(@NonNull View view);

        @Nullable
        View findViewByIdSafe(int id);
    }

    public abstract void onHeaderInfoChanged();

    public abstract void restoreState(Bundle state);

    public abstract void saveState(Bundle state);

    public abstract void onDestroyView();
}
