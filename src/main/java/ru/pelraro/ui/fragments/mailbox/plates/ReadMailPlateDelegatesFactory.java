/*
 * Builds the reading screen's plate delegates. The default and fines kinds get a
 * PaymentPlateDelegate keyed by the payment type "payment" or "fines", and only the default one
 * also gets a receipt delegate. The bill, subscription and transaction kinds get a delegate that
 * does nothing. A PaymentPlateDelegate builds its plate on the first header change whose payments
 * meta has its type, hands the plate to the view owner and drops it in onDestroyView. Saving and
 * restoring do nothing for either delegate, so no plate state survives in the saved state.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.logic.content.MailPaymentsMeta;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The plate delegates of the reading screen: the default one shows the payment plate of a letter whose meta names a
 * payment, and its receipt; the fines one the plate of a fine to pay; the others have no plates of their own kind
 * and show none.
 */
public class ReadMailPlateDelegatesFactory implements PlateDelegatesFactory {

    @Override
    public AbstractPlateDelegate createDefaultPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            ReceiptViewDelegate.AttachOwner attachOwner, PaymentPlatesPresenterFactory presenterFactory) {
        // The default kind matches payments meta of type "payment", and its receipt delegate is
        // refreshed on every header change.
        return new PaymentPlateDelegate(owner, viewOwner, activity, presenterFactory, "payment",
                new ReceiptViewDelegate(activity, viewOwner, attachOwner));
    }

    @Override
    public AbstractPlateDelegate createBillPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createFinesPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        // There is no receipt here, so the receipt steps in PaymentPlateDelegate are skipped.
        return new PaymentPlateDelegate(owner, viewOwner, activity, presenterFactory, "fines", null);
    }

    @Override
    public AbstractPlateDelegate createSubscriptionPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createTransactionPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            MonetaViewDelegate.MessageCategoryProvider categoryProvider, PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        return new TaxiDelegate(owner);
    }

    /**
     * A plate delegate with no plate: nothing to show, keep or drop.
     */
    private static class NoPlateDelegate extends AbstractPlateDelegate {

        @Override
        public void onHeaderInfoChanged() {
        }

        @Override
        public void restoreState(Bundle state) {
        }

        @Override
        public void saveState(Bundle state) {
        }

        @Override
        public void onDestroyView() {
        }
    }

    /**
     * The payment plate of the letters whose payment is of the delegate's type: the payment's name and amount,
     * and the button that pays it; with the receipt's plate, when the delegate shows one.
     */
    private static class PaymentPlateDelegate extends NoPlateDelegate {
        private final AbstractPlateDelegate.PlateOwner owner;
        private final AbstractPlateDelegate.PlateViewOwner viewOwner;
        private final FragmentActivity activity;
        private final PaymentPlatesPresenterFactory presenterFactory;
        /**
         * The payments meta type whose letters get this plate, here "payment" or "fines".
         */
        private final String type;
        private final ReceiptViewDelegate receipt;
        /**
         * The built plate, or null; once it is set, later header changes do not build another.
         */
        private View plate;

        PaymentPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory, String type,
                @Nullable ReceiptViewDelegate receipt) {
            this.owner = owner;
            this.viewOwner = viewOwner;
            this.activity = activity;
            this.presenterFactory = presenterFactory;
            this.type = type;
            this.receipt = receipt;
        }

        @Override
        public void onHeaderInfoChanged() {
            // The receipt is refreshed on every header change, before the payment checks and
            // whatever their outcome.
            if (receipt != null) {
                receipt.update(owner.getMessageContent());
            }
            final MailPaymentsMeta meta = owner.getMailPaymentsMeta();
            // For example, the default delegate with meta of type "fines" returns here, so a fines
            // letter gets its plate only from the fines delegate. A null meta also returns,
            // leaving a later change to build the plate once the meta arrives.
            if (meta == null || plate != null || !type.equals(meta.getType())) {
                return;
            }
            // The plate is inflated without a parent; the view owner places it through
            // onViewReady.
            plate = activity.getLayoutInflater().inflate(R.layout.payment_plate, null);
            ((TextView) plate.findViewById(R.id.payment_plate_title))
                    .setText(activity.getString(R.string.payment_plate_title, meta.getName(), meta.getAmount()));
            // The click passes the meta read on this call, not the meta of later header changes.
            plate.findViewById(R.id.payment_plate_pay).setOnClickListener(v -> presenterFactory.pay(meta));
            viewOwner.onViewReady(plate);
        }

        @Override
        public void onDestroyView() {
            if (receipt != null) {
                receipt.hide();
            }
            // The field is cleared so that a header change after the view is rebuilt makes a fresh
            // plate.
            if (plate != null) {
                viewOwner.removeAttachmentView(plate);
                plate = null;
            }
        }
    }
}
