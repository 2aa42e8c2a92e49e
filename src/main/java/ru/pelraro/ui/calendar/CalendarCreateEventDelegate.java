package ru.pelraro.ui.calendar;

import androidx.fragment.app.Fragment;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Makes a calendar event from a letter.
 */
public class CalendarCreateEventDelegate {
    private final Fragment fragment;
    private final CommonDataManager dataManager;
    private final MailAppAnalytics analytics;
    private final BaseMailboxContext mailboxContext;

    public CalendarCreateEventDelegate(Fragment fragment, CommonDataManager dataManager, MailAppAnalytics analytics,
            BaseMailboxContext mailboxContext) {
        this.fragment = fragment;
        this.dataManager = dataManager;
        this.analytics = analytics;
        this.mailboxContext = mailboxContext;
    }

    public void createEvent(HeaderInfo headerInfo, MailMessageContent content) {
        throw new UnsupportedOperationException();
    }
}
