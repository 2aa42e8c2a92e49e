package ru.pelraro.ui.fragments.mailbox.plates.receipt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PlateView;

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

    private final Context context;
    private final AttachOwner attachOwner;
    private final PlateView plate;

    public ReceiptViewDelegate(Context context, AbstractPlateDelegate.PlateViewOwner viewOwner, AttachOwner attachOwner) {
        this.context = context;
        this.attachOwner = attachOwner;
        plate = new PlateView(context, viewOwner);
    }

    /**
     * Shows the plate of the receipt the letter's meta names, whose button opens the receipt's file.
     */
    public void update(@Nullable MailMessageContent content) {
        final JSONObject receipt = PlateView.meta(content, "receipt");
        if (receipt != null && plate.show(context.getString(R.string.receipt_plate_text, receipt.optString("shop")))) {
            plate.addAction(R.string.receipt_plate_open, v -> attachOwner.openAttachByPartId(receipt.optString("attach")));
        }
    }

    public void hide() {
        plate.hide();
    }
}
