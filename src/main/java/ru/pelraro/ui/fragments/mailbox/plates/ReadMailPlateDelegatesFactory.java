package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.logic.content.MailPaymentsMeta;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The plate delegates of the reading screen: the first shows the payment plate of a letter whose meta names a
 * payment; the others have no plates of their own kind yet and show none.
 */
public class ReadMailPlateDelegatesFactory implements PlateDelegatesFactory {

    @Override
    public AbstractPlateDelegate createDefaultPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            ReceiptViewDelegate.AttachOwner attachOwner, PaymentPlatesPresenterFactory presenterFactory) {
        return new PaymentPlateDelegate(owner, viewOwner, activity, presenterFactory);
    }

    @Override
    public AbstractPlateDelegate createSecondPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createThirdPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createFourthPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createFifthPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            MonetaViewDelegate.MessageCategoryProvider categoryProvider, PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
    }

    @Override
    public TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        return new TaxiDelegate();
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
     * The payment plate: the payment's name and amount, and the button that pays it.
     */
    private static class PaymentPlateDelegate extends NoPlateDelegate {
        private final AbstractPlateDelegate.PlateOwner owner;
        private final AbstractPlateDelegate.PlateViewOwner viewOwner;
        private final FragmentActivity activity;
        private final PaymentPlatesPresenterFactory presenterFactory;
        private View plate;

        PaymentPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory) {
            this.owner = owner;
            this.viewOwner = viewOwner;
            this.activity = activity;
            this.presenterFactory = presenterFactory;
        }

        @Override
        public void onHeaderInfoChanged() {
            final MailPaymentsMeta meta = owner.getMailPaymentsMeta();
            if (meta == null || plate != null) {
                return;
            }
            plate = activity.getLayoutInflater().inflate(R.layout.payment_plate, null);
            ((TextView) plate.findViewById(R.id.payment_plate_title))
                    .setText(activity.getString(R.string.payment_plate_title, meta.getName(), meta.getAmount()));
            plate.findViewById(R.id.payment_plate_pay).setOnClickListener(v -> presenterFactory.pay(meta));
            viewOwner.onViewReady(plate);
        }

        @Override
        public void onDestroyView() {
            plate = null;
        }
    }
}
