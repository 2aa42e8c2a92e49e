package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The plate delegates of the reading screen. The reading screen has no plates of its own kind yet: each
 * delegate it makes shows none.
 */
public class ReadMailPlateDelegatesFactory implements PlateDelegatesFactory {

    @Override
    public AbstractPlateDelegate createDefaultPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            ReceiptViewDelegate.AttachOwner attachOwner, PaymentPlatesPresenterFactory presenterFactory) {
        return new NoPlateDelegate();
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
}
