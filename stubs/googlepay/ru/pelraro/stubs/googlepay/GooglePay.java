// Stand-in for the Google Pay billing service, which is not rebuilt: an order it is asked to pay stays unpaid unless a test's own call paid it.
package ru.pelraro.stubs.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

public class GooglePay {
    /**
     * The result of a payment the service did not make.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private static final Set<String> PAID = new HashSet<>();

    public static synchronized void setPaid(String orderId) {
        PAID.add(orderId);
    }

    /**
     * Asks the service to pay the order; its answer comes to the fragment's activity result under the request code,
     * with the order's id.
     */
    public static void loadPaymentData(Fragment fragment, String orderId, int requestCode) {
        final boolean paid;
        synchronized (GooglePay.class) {
            paid = PAID.contains(orderId);
        }
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode,
                paid ? Activity.RESULT_OK : RESULT_ERROR, new Intent().putExtra("order_id", orderId)));
    }
}
