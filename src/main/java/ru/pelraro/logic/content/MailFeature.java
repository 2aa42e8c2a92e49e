package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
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

    MailFeature<Context> FOLDER_HIDING = (context, params) -> {
        throw new UnsupportedOperationException();
    };

    boolean isSupported(MailboxContext context, P... params);

    private static Configuration configuration(Context context) {
        return ConfigurationRepository.from(context).getConfiguration();
    }
}
