package ru.pelraro.ui.fragments.mailbox.menu;

import android.app.Activity;
import android.content.Context;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Works out which actions of the mail view's toolbar menu the shown letter allows.
 */
public class MailViewMenuBuilder {

    private final Activity activity;

    public MailViewMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public Resolution build(HeaderInfo headerInfo, MailMessageContent content, boolean contentReady,
                            boolean hasReminder, boolean darkTheme, boolean optionEnabled) {
        throw new UnsupportedOperationException();
    }

    /**
     * The unsubscribe action, offered for letters the sender's list can be left from.
     */
    public static class UnsubscribeAction {

        private final Context context;

        public UnsubscribeAction(Context context) {
            this.context = context;
        }

        public boolean isAvailable(HeaderInfo headerInfo, MailMessageContent content) {
            throw new UnsupportedOperationException();
        }
    }
}
