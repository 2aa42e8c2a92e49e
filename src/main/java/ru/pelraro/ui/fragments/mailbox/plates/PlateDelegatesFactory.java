package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * Makes the plate delegates of a letter screen.
 */
public interface PlateDelegatesFactory {

    AbstractPlateDelegate createDefaultPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            ReceiptViewDelegate.AttachOwner attachOwner, PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createSecondPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createThirdPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createFourthPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createFifthPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            MonetaViewDelegate.MessageCategoryProvider categoryProvider, PaymentPlatesPresenterFactory presenterFactory);

    TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner);
}
