package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The plate delegates of the reading screen.
 */
public class ReadMailPlateDelegatesFactory implements PlateDelegatesFactory {

    @Override
    public AbstractPlateDelegate createDefaultPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            ReceiptViewDelegate.AttachOwner attachOwner, PaymentPlatesPresenterFactory presenterFactory) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractPlateDelegate createSecondPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractPlateDelegate createThirdPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractPlateDelegate createFourthPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractPlateDelegate createFifthPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            MonetaViewDelegate.MessageCategoryProvider categoryProvider, PaymentPlatesPresenterFactory presenterFactory) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        throw new UnsupportedOperationException();
    }
}
