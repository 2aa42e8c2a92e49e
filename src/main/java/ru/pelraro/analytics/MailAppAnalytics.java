package ru.pelraro.analytics;

import ru.pelraro.util.log.Log;

/**
 * The app's analytics events. Stand-in for the analytics SDK, which is not part of the build: each
 * event is written to the log with its parameters.
 */
public class MailAppAnalytics {

    private static final Log LOG = Log.getLog(MailAppAnalytics.class);

    public void setUpHelpersRepositoryTime(String duration) {
        LOG.i("SetUpHelpersRepository time=" + duration);
    }

    public void onSetUpNetworkAnalyticsIntentCreation() {
        LOG.i("SetUpNetworkAnalytics intent creation failed");
    }

    public void logUnreadMessages(int unreadCount) {
        LOG.i("Unread messages count=" + unreadCount);
    }

    public void logAccount(String accountType, String policyDenied, String metaThreads, String theme) {
        LOG.i("Account type=" + accountType + " policyDenied=" + policyDenied + " metaThreads=" + metaThreads
                + " theme=" + theme);
    }
}
