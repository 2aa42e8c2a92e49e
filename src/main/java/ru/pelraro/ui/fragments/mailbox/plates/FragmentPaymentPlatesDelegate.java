package ru.pelraro.ui.fragments.mailbox.plates;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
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
     * No payment plate makes a presenter yet: the factory has none to make.
     */
    public PaymentPlatesPresenterFactory getPresenterFactory() {
        return new PaymentPlatesPresenterFactory() { };
    }

    public void handlePaymentSucceeded(@Nullable Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    public void handlePaymentFailed(@Nullable Bundle bundle) {
        throw new UnsupportedOperationException();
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
