/*
 * Runs a plate's payment in steps. A pay call from the presenter factory opens a sheet with two
 * ways to pay, and the sheet's choice, cancel and close go to the fragment's Listener methods. A
 * card choice asks the data manager for the payment and reports success or failure to the
 * fragment. A Google Pay choice comes back as an activity result through onGooglePayResult. The
 * open sheet and the stored payments meta are the state these steps share.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.stubs.googlepay.GooglePay;
import ru.pelraro.ui.RequestCode;

/**
 * Runs the payments started from a letter's plates and hands their outcome to the screen.
 */
public class FragmentPaymentPlatesDelegate<T extends Fragment & FragmentPaymentPlatesDelegate.Listener> {

    /**
     * The screen told of a payment's outcome.
     */
    public interface Listener {
        void onPaymentSucceeded(@Nullable Bundle bundle);

        void onPaymentFailed(@Nullable Bundle bundle);

        void onPaymentMethodSelected(@NonNull PaymentMethod method, @Nullable Bundle bundle);

        void onPaymentCancelled();

        void onPaymentDialogClosed();
    }

    /**
     * The key under which the order's id travels in the bundle handed to the Listener with a
     * choice.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String CARD = "card";

    private final T fragment;
    private final FragmentActivity activity;
    private final InteractorObtainers interactorObtainers;
    private final Object errorHandler;
    private final AuthOperationExecutor authExecutor;
    /**
     * The payment of the last opened sheet; handlePaymentMethodSelected reads it, so a pay call
     * must come first.
     */
    private MailPaymentsMeta meta;
    /**
     * The open sheet, or null; while it is set, further pay calls do nothing.
     */
    private AlertDialog sheet;

    public FragmentPaymentPlatesDelegate(T fragment, FragmentActivity activity, InteractorObtainers interactorObtainers,
            Object errorHandler, AuthOperationExecutor authExecutor) {
        this.fragment = fragment;
        this.activity = activity;
        this.interactorObtainers = interactorObtainers;
        this.errorHandler = errorHandler;
        this.authExecutor = authExecutor;
    }

    /**
     * A plate's payment asks for the way to pay in the payment sheet, whose choice, cancel and close come to the
     * screen with the order's id.
     */
    public PaymentPlatesPresenterFactory getPresenterFactory() {
        return meta -> {
            // One sheet at a time: a second pay tap before the sheet closes is dropped, and the
            // stored meta stays as it was.
            if (sheet != null) {
                return;
            }
            this.meta = meta;
            final Bundle bundle = new Bundle();
            bundle.putString(EXTRA_ORDER_ID, meta.getId());
            // The array order is the order of the sheet's rows, so which 0 is the card and 1 is
            // Google Pay.
            final PaymentMethod[] methods = {new PaymentMethod(CARD, R.string.payment_method_card),
                    new PaymentMethod(PaymentMethod.GOOGLE_PAY, R.string.payment_method_google_pay)};
            final CharSequence[] names = new CharSequence[methods.length];
            for (int i = 0; i < methods.length; i++) {
                names[i] = activity.getString(methods[i].getName());
            }
            // Picking a row or pressing cancel dismisses the dialog, and so does backing out after
            // its cancel call, so onPaymentDialogClosed follows each of them.
            sheet = new AlertDialog.Builder(activity).setTitle(R.string.payment_methods)
                    .setItems(names, (dialog, which) -> fragment.onPaymentMethodSelected(methods[which], bundle))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> fragment.onPaymentCancelled())
                    .setOnCancelListener(dialog -> fragment.onPaymentCancelled())
                    .setOnDismissListener(dialog -> fragment.onPaymentDialogClosed())
                    .show();
        };
    }

    public void handlePaymentSucceeded(@Nullable Bundle bundle) {
        Toast.makeText(activity, R.string.payment_succeeded, Toast.LENGTH_SHORT).show();
    }

    public void handlePaymentFailed(@Nullable Bundle bundle) {
        Toast.makeText(activity, R.string.payment_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Google Pay answers through the screen's result for GOOGLE_PAY; a card pays through the payment service from
     * the current account.
     */
    public void handlePaymentMethodSelected(@NonNull PaymentMethod method, @Nullable Bundle bundle) {
        if (method.isGooglePay()) {
            // The answer comes back as an activity result under the GOOGLE_PAY request code, which
            // onGooglePayResult turns into Listener calls.
            GooglePay.loadPaymentData(fragment, meta.getId(), RequestCode.GOOGLE_PAY.id());
            return;
        }
        // A card pays from the currently logged-in account; the fee in the answer is not passed
        // on, only the bundle with the order's id.
        final CommonDataManager dataManager = CommonDataManager.from(activity);
        dataManager.requestPayment(dataManager.getCurrentLogin(), meta.getTo(), meta.getType(), meta.getId(),
                method.getId(), "", "", meta.getName(), meta.getAmount(), new DataManager.GooglePayListener() {
                    @Override
                    public void onPaymentCompleted(long fee) {
                        fragment.onPaymentSucceeded(bundle);
                    }

                    @Override
                    public void onPaymentFailed(long fee) {
                        fragment.onPaymentFailed(bundle);
                    }
                });
    }

    public void handlePaymentCancelled() {
        Toast.makeText(activity, R.string.payment_cancelled, Toast.LENGTH_SHORT).show();
    }

    /**
     * The sheet is closed: the next payment opens a new one.
     */
    public void handlePaymentDialogClosed() {
        // Without this reset, the guard in the pay lambda would keep every later payment from
        // opening a sheet.
        sheet = null;
    }

    /**
     * RESULT_OK (-1) maps to success, RESULT_CANCELED (0) to a cancel, and any other code, such as
     * 1, to a failure; without data the bundle is null.
     */
    public void onGooglePayResult(int resultCode, @Nullable Intent data) {
        final Bundle bundle = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK) {
            fragment.onPaymentSucceeded(bundle);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            fragment.onPaymentCancelled();
        } else {
            fragment.onPaymentFailed(bundle);
        }
    }
}
