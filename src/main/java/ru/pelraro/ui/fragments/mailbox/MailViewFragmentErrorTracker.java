/*
 * Three static helpers send a report through the context's Assertions, each with a fixed title
 * naming what failed. Two of them append the exception and pass the lifecycle history as detail;
 * the third passes a free description.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.util.asserter.Assertions;

/**
 * Reports the mail view's failures that it lives through, with the view's lifecycle history.
 */
public class MailViewFragmentErrorTracker {

    public static void track(Exception e, Context context, String history) {
        Assertions.from(context).report("Mail view plate failed: " + e, "history: " + history);
    }

    public static void trackError(Exception e, Context context, String history) {
        Assertions.from(context).report("Mail view header update failed: " + e, "history: " + history);
    }

    public static void trackMissingLetterView(Context context, String description) {
        Assertions.from(context).report("Mail view letter view missing", description);
    }
}
