package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

/**
 * Makes the transitions a screen opens its attachments with, for as long as it stays attached.
 */
public interface TransitionDetachableFactory {

    class MailViewFactory<T> implements TransitionDetachableFactory {

        private final Context context;

        public MailViewFactory(Context context) {
            this.context = context;
        }
    }
}
