package ru.pelraro.ui.fragments.mailbox.plates.receipt;

import androidx.annotation.NonNull;

/**
 * The plate of a receipt attached to a letter.
 */
public class ReceiptViewDelegate {

    /**
     * The screen that opens the receipt's attachment.
     */
    public interface AttachOwner {
        void openAttachByPartId(@NonNull String partId);
    }
}
