/*
 * Declares the delegates a letter screen asks for: one per kind of plate, plus a taxi delegate.
 * Each plate kind is built from the letter's owner, the screen holding the plate views, the
 * activity and the factory that starts payments. All plate kinds return an AbstractPlateDelegate,
 * so the screen drives them through the same calls.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * Makes the plate delegates of a letter screen.
 */
public interface PlateDelegatesFactory {

    /**
     * Only the default kind also takes the owner of the receipt's attachments.
     */
    AbstractPlateDelegate createDefaultPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            ReceiptViewDelegate.AttachOwner attachOwner, PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createBillPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createFinesPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createSubscriptionPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            PaymentPlatesPresenterFactory presenterFactory);

    /**
     * Only the transaction kind also takes the provider of the letter's transaction category.
     */
    AbstractPlateDelegate createTransactionPlateDelegate(AbstractPlateDelegate.PlateOwner owner,
            AbstractPlateDelegate.PlateViewOwner viewOwner, FragmentActivity activity,
            MonetaViewDelegate.MessageCategoryProvider categoryProvider, PaymentPlatesPresenterFactory presenterFactory);

    /**
     * The taxi delegate needs only the letter's owner.
     */
    TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner);
}
