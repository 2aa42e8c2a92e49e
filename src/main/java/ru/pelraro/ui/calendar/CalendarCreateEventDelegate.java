/*
 * Builds an ACTION_INSERT intent on the calendar provider's events URI and starts it from the
 * fragment. When the device has no app for that intent, the failure is caught and an error message
 * is reported through the app's error reporter instead of crashing.
 */
package ru.pelraro.ui.calendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.Html;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.util.reporter.AbstractErrorReporter;

/**
 * Makes a calendar event from a letter: the reader's calendar opens a new event titled by the
 * letter's subject, with its text as the description.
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
        // With null content the description extra is null, so the calendar app gets only the
        // title. The body HTML is flattened to plain text in compact mode, which separates blocks
        // with single line breaks, and trim drops leading and trailing blank space, so "<p>Hi</p>"
        // ends up as "Hi".
        final Intent event = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, headerInfo.getSubject())
                .putExtra(CalendarContract.Events.DESCRIPTION, content == null ? null
                        : Html.fromHtml(content.getFormattedBodyHtml(), Html.FROM_HTML_MODE_COMPACT).toString().trim());
        try {
            fragment.startActivity(event);
        } catch (ActivityNotFoundException e) {
            // requireContext throws if the fragment is no longer attached when the intent fails.
            AbstractErrorReporter.from(fragment.requireContext()).error()
                    .message(R.string.application_unavailable_to_open_this_file).report();
        }
    }
}
