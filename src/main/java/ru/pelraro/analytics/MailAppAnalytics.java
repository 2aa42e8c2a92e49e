/*
 * Records the mail app's analytics events, writing each one as a single info-level line to the
 * class log. Each method builds its text by joining a fixed phrase and the parameters in their
 * declared order, so a null string prints as null, a boolean as true or false and a number as its
 * digits. The methods keep no state and return nothing. Overloads with the same name share the
 * opening phrase.
 */
package ru.pelraro.analytics;

import ru.pelraro.util.log.Log;

/**
 * The app's analytics events. Stand-in for the analytics SDK, which is not part of the build: each
 * event is written to the log with its parameters.
 */
public class MailAppAnalytics {

    /**
     * One logger for the class, shared by every instance and method.
     */
    private static final Log LOG = Log.getLog(MailAppAnalytics.class);

    /**
     * The duration is already text and is logged unchanged; no unit is added.
     */
    public void setUpHelpersRepositoryTime(String duration) {
        LOG.i("SetUpHelpersRepository time=" + duration);
    }

    public void onSetUpNetworkAnalyticsIntentCreation() {
        LOG.i("SetUpNetworkAnalytics intent creation failed");
    }

    /**
     * Both counts print as plain digits with no unit, received first.
     */
    public void logNetworkStats(long received, long sent) {
        LOG.i("Network stats received=" + received + " sent=" + sent);
    }

    public void logUnreadMessages(int unreadCount) {
        LOG.i("Unread messages count=" + unreadCount);
    }

    public void logAccount(String accountType, String policyDenied, String metaThreads, String theme) {
        LOG.i("Account type=" + accountType + " policyDenied=" + policyDenied + " metaThreads=" + metaThreads
                + " theme=" + theme);
    }

    public void onMailViewSettingContentNull() {
        LOG.i("MailView setting content with null content");
    }

    /**
     * The short form logs only the action. The four-argument overload below starts with the same
     * phrase and adds threads, messageId and account, so a search on the phrase matches both.
     */
    public void messageAction(String action) {
        LOG.i("Message action=" + action);
    }

    public void messageAction(String action, boolean threadsEnabled, String messageId, String account) {
        LOG.i("Message action=" + action + " threads=" + threadsEnabled + " messageId=" + messageId
                + " account=" + account);
    }

    public void ampLoadingError() {
        LOG.i("AMP loading error");
    }

    public void viewIsNull(String viewName) {
        LOG.i("View is null name=" + viewName);
    }

    public void messageAttachAction(String action) {
        LOG.i("Message attach action=" + action);
    }

    public void onMailTranslateSectionStatus(String status, String account, String messageId) {
        LOG.i("MailTranslate section status=" + status + " account=" + account + " messageId=" + messageId);
    }

    public void messageViewRead(String duration) {
        LOG.i("MessageView read duration=" + duration);
    }

    public void finesURLIdSigView() {
        LOG.i("Fines URL idSig view");
    }

    /**
     * Both flags print as true or false; the stage variant below logs only the pending flag.
     */
    public void messageViewMessageWithSmartReplyOpened(boolean smartReplyAvailable, boolean smartReplyPending) {
        LOG.i("MessageView with smart reply opened available=" + smartReplyAvailable + " pending="
                + smartReplyPending);
    }

    public void messageViewMessageWithSmartReplyOpenedStage(boolean smartReplyPending) {
        LOG.i("MessageView with smart reply opened stage pending=" + smartReplyPending);
    }

    /**
     * The duration is a long and prints as raw digits, unlike the text durations of the read and
     * set-up events.
     */
    public void messageLeave(String account, String messageId, long duration) {
        LOG.i("Message leave account=" + account + " messageId=" + messageId + " duration=" + duration);
    }

    /**
     * Each flag prints as true or false, so one line shows all three conditions together.
     */
    public void onMailViewNotReadyForRendering(boolean notAdded, boolean webViewNull, boolean contentNull) {
        LOG.i("MailView not ready for rendering notAdded=" + notAdded + " webViewNull=" + webViewNull
                + " contentNull=" + contentNull);
    }

    public void addContactDialogueAction(String action) {
        LOG.i("Add contact dialogue action=" + action);
    }

    public void adsReadMsgAction() {
        LOG.i("Ads read message action");
    }

    public void adsReadMsgView() {
        LOG.i("Ads read message view");
    }

    /**
     * threadState is written under the key threads, and the alert view event below does the same,
     * so logs show threads= rather than the parameter name.
     */
    public void addCategoryAlertActionClick(String viewType, String threadState, String plateType) {
        LOG.i("Category alert action click viewType=" + viewType + " threads=" + threadState + " plateType="
                + plateType);
    }

    public void addCategoryAlertView(String threadState, String plateType) {
        LOG.i("Category alert view threads=" + threadState + " plateType=" + plateType);
    }

    public void contactNotificationAction(String action) {
        LOG.i("Contact notification action=" + action);
    }

    /**
     * Adds the enabled flag to the one-argument form, keeping the same opening phrase.
     */
    public void contactNotificationAction(String action, boolean enabled) {
        LOG.i("Contact notification action=" + action + " enabled=" + enabled);
    }

    public void contactNotificationView() {
        LOG.i("Contact notification view");
    }

    /**
     * The long-click and click events differ only in their phrase; both carry messageId, then
     * account.
     */
    public void onAttachPreviewFromMailLongClicked(String messageId, String account) {
        LOG.i("Attach preview from mail long clicked messageId=" + messageId + " account=" + account);
    }

    public void onAttachPreviewFromMailClicked(String messageId, String account) {
        LOG.i("Attach preview from mail clicked messageId=" + messageId + " account=" + account);
    }

    /**
     * The visible and pressed events share the policy= key, so the two lines can be paired by
     * policy.
     */
    public void showImagesBtnVisible(String loadingPolicy) {
        LOG.i("Show images button visible policy=" + loadingPolicy);
    }

    public void showImagesBtnPressed(String loadingPolicy) {
        LOG.i("Show images button pressed policy=" + loadingPolicy);
    }

    public void messageViewSquashButtonClicked(boolean squashed) {
        LOG.i("MessageView squash button clicked squashed=" + squashed);
    }

    /**
     * id and event share one event= key, separated by a space: id open with event tap gives
     * event=open tap.
     */
    public void messageViewEvent(String id, String event, String messageId) {
        LOG.i("MessageView event=" + id + " " + event + " messageId=" + messageId);
    }

    /**
     * Same phrase as the three-argument form, but with only the thumbnail flag and no messageId.
     */
    public void messageViewEvent(boolean htmlThumbnail) {
        LOG.i("MessageView event htmlThumbnail=" + htmlThumbnail);
    }

    public void onMailTranslateMenuOptionClicked() {
        LOG.i("MailTranslate menu option clicked");
    }

    public void onChangeLabelClick(long folderId, String messageId, boolean replace) {
        LOG.i("Change label click folderId=" + folderId + " messageId=" + messageId + " replace=" + replace);
    }

    public void onMailViewAppendScriptsFinishedWithContentNull() {
        LOG.i("MailView append scripts finished with null content");
    }

    public void replyWithoutSmartReply(boolean smartReplyAvailable, boolean replyAll, boolean quickReply) {
        LOG.i("Reply without smart reply available=" + smartReplyAvailable + " replyAll=" + replyAll
                + " quickReply=" + quickReply);
    }

    public void messageOptionMenuView() {
        LOG.i("Message option menu view");
    }

    /**
     * The flag and the setting text go into one line, under enabled= and setting=.
     */
    public void toggleMailDarkMode(boolean darkThemeEnabled, String nightModeSetting) {
        LOG.i("Toggle mail dark mode enabled=" + darkThemeEnabled + " setting=" + nightModeSetting);
    }

    public void onVKIDBindPromoShown() {
        LOG.i("VKID bind promo shown");
    }

    /**
     * The promo events take their value as text and log it unchanged; the success and error events
     * below use the same personalized= key.
     */
    public void onVKIDBindPromoButtonClick(String fastLogin) {
        LOG.i("VKID bind promo button click fastLogin=" + fastLogin);
    }

    public void onVKIDBindPromoSuccessBind(String personalized) {
        LOG.i("VKID bind promo bind success personalized=" + personalized);
    }

    public void onVKIDBindPromoErrorBind(String personalized) {
        LOG.i("VKID bind promo bind error personalized=" + personalized);
    }

    public void onGetSocialAccountsTimeout() {
        LOG.i("Get social accounts timeout");
    }
}
