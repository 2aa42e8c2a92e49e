package ru.pelraro.ui.fragments.mailbox.plates;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;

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

    private static final String EXTRA_ORDER_ID = "order_id";

    private final T fragment;
    private final FragmentActivity activity;
    private final InteractorObtainers interactorObtainers;
    private final Object errorHandler;
    private final AuthOperationExecutor authExecutor;

    public FragmentPaymentPlatesDelegate(T fragment, FragmentActivity activity, InteractorObtainers interactorObtainers,
            Object errorHandler, AuthOperationExecutor authExecutor) {
        this.fragment = fragment;
        this.activity = activity;
        this.interactorObtainers = interactorObtainers;
        this.errorHandler = errorHandler;
        this.authExecutor = authExecutor;
    }

    /**
     * A plate's payment goes to the payment service from the current account, and its outcome to the screen
     * with the order's id.
     */
    public PaymentPlatesPresenterFactory getPresenterFactory() {
        return meta -> {
            final Bundle bundle = new Bundle();
            bundle.putString(EXTRA_ORDER_ID, meta.getId());
            final CommonDataManager dataManager = CommonDataManager.from(activity);
            dataManager.requestPayment(dataManager.getCurrentLogin(), meta.getTo(), meta.getType(), meta.getId(), "", "", "",
                    meta.getName(), meta.getAmount(), new DataManager.GooglePayListener() {
                        @Override
                        public void onPaymentCompleted(long fee) {
                            fragment.onPaymentSucceeded(bundle);
                        }

                        @Override
                        public void onPaymentFailed(long fee) {
                            fragment.onPaymentFailed(bundle);
                        }
                    });
        };
    }

    public void handlePaymentSucceeded(@Nullable Bundle bundle) {
        Toast.makeText(activity, R.string.payment_succeeded, Toast.LENGTH_SHORT).show();
    }

    public void handlePaymentFailed(@Nullable Bundle bundle) {
        Toast.makeText(activity, R.string.payment_failed, Toast.LENGTH_SHORT).show();
    }

    public void handlePaymentMethodSelected(@NonNull PaymentMethod method, @Nullable Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    public void handlePaymentCancelled() {
        throw new UnsupportedOperationException();
    }

    public void handlePaymentDialogClosed() {
        throw new UnsupportedOperationException();
    }

    public void onGooglePayResult(int resultCode, @Nullable Intent data) {
        throw new UnsupportedOperationException();
    }
}
