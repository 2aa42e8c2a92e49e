package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * A feature an account may or may not have, judged for a mailbox context with the parameters the
 * feature needs. The features below that read the configuration take the application context.
 */
public interface MailFeature<P> {
    /**
     * The account is authorized to read its mailbox.
     */
    MailFeature<Context> MAILBOX_ACCESS = (context, params) ->
            context.getProfile() != null && context.isAuthorized(params[0]);

    /**
     * The account's thread setting, read with the application context; asked without one, the
     * account has messages only.
     */
    MailFeature<Context> THREADS = (context, params) -> params.length > 0 && context.getProfile() != null
            && ThreadPreferenceActivity.isThreadsEnabled(params[0], context.getProfile());

    MailFeature<Context> CLICKER_TOKEN = (context, params) -> configuration(params[0]).isClickerEnabled();

    MailFeature<Context> PORTAL = (context, params) -> configuration(params[0]).isPortalModeEnabled();

    MailFeature<Context> MARUSIA = (context, params) -> configuration(params[0]).isMarusiaEnabled();

    MailFeature<Context> FOLDER_HIDING = (context, params) -> configuration(params[0]).isFolderHidingEnabled();

    MailFeature<Context> SMART_REPLY = (context, params) -> configuration(params[0]).isSmartReplyEnabled();

    MailFeature<Context> VKID_BIND_EMAIL_PROMO = (context, params) ->
            configuration(params[0]).getVkidBindEmailPromoConfig().isEnabled();

    /**
     * The letter reminder shown in the mail view.
     */
    MailFeature<Context> MAIL_VIEW = (context, params) -> configuration(params[0]).isLetterReminderEnabled();

    MailFeature<Context> CRM = (context, params) -> configuration(params[0]).isCrmEnabled();

    /**
     * As the letter's menu has it, a category is changed in any folder but a restricted one.
     */
    MailFeature<ChangeCategoryParams> CHANGE_CATEGORY = (context, params) ->
            !FolderGrantsManager.isRestrictedFolder(params[0].folderId);

    /**
     * Letters marked as spam may be removed too; where the configuration allows it for newsletters
     * only, the marked letters must hold one.
     */
    MailFeature<RemoveAfterSpamParams> REMOVE_AFTER_SPAM = (context, params) -> {
        final Configuration configuration = configuration(params[0].context);
        return configuration.isRemoveAfterSpamEnabled()
                && (!configuration.isRemoveAfterSpamNewslettersOnly() || params[0].hasNewsletters);
    };

    boolean isSupported(MailboxContext context, P... params);

    private static Configuration configuration(Context context) {
        return ConfigurationRepository.from(context).getConfiguration();
    }

    /**
     * The letter's category is changed in the given folder.
     */
    class ChangeCategoryParams {
        final Context context;
        final long folderId;

        public ChangeCategoryParams(Context context, long folderId) {
            this.context = context;
            this.folderId = folderId;
        }
    }

    class RemoveAfterSpamParams {
        final Context context;
        final boolean hasNewsletters;

        public RemoveAfterSpamParams(Context context, boolean hasNewsletters) {
            this.context = context;
            this.hasNewsletters = hasNewsletters;
        }
    }
}
