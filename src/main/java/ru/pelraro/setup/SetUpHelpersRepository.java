/*
 * Creates the HelpersRepository, backed by local and server helper storages and the located
 * RequestArbiter. It registers two per-helper update listeners that mirror helper values into
 * per-login thread preferences. It then reports how long construction took to analytics through a
 * TimerEvaluator.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.fs.SaveThreadsStateInPrefCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.LocalHelpersStorageImpl;
import ru.pelraro.logic.helpers.ServerHelpersStorage;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.Locator;

public class SetUpHelpersRepository extends SetUpService<HelpersRepository> {
    private void registerUpdateListeners(final Context appContext, final RequestArbiter requestArbiter,
                                         final HelpersRepository helpersRepository) {
        // Thread helper: when the helper value differs from the stored per-login threads flag, it
        // persists the state through a command run on the request arbiter. It then tells the data
        // manager to refresh threads for that login. Equal values do nothing.
        helpersRepository.addUpdateListener(HelperType.THREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {

            @Override
            public void saveHelperState(MailboxContext context, Helper helper) {
                new SaveThreadsStateInPrefCommand(appContext, new SaveThreadsStateInPrefCommand.Params(context, helper.getValue()))
                        .execute(requestArbiter);
            }

            @Override
            public void onHelperChanged(MailboxContext context, Helper helper) {
                String login = context.getProfile().getLogin();
                if (ThreadPreferenceActivity.isThreadsEnabled(appContext, login) != helper.getValue()) {
                    saveHelperState(context, helper);
                    CommonDataManager.from(appContext).refreshThreadsState(login);
                }
            }
        });

        // The to-myself metathread helper saves nothing through the save callback. onHelperChanged
        // writes the preference directly, and only when the stored value differs.
        helpersRepository.addUpdateListener(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {
            @Override
            public void saveHelperState(MailboxContext context, Helper helper) {
                // NOP
            }

            @Override
            public void onHelperChanged(MailboxContext context, Helper helper) {
                String login = context.getProfile().getLogin();
                if (ThreadPreferenceActivity.isToMyselfMetathreadEnabled(appContext, login) != helper.getValue()) {
                    ThreadPreferenceActivity.setToMyselfMetathreadEnabled(appContext, login, helper.getValue());
                }
            }
        });
    }

    @Override
    public HelpersRepository create(MailApplication context) {
        // Wall-clock timing covers the arbiter lookup, repository construction and listener
        // registration. The TimerEvaluator built with 10 turns the millisecond duration into the
        // metric string passed to analytics.
        long startTime = System.currentTimeMillis();

        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        HelpersRepositoryImpl helpersRepository = new HelpersRepositoryImpl(
                arbiter,
                new LocalHelpersStorageImpl(context),
                new ServerHelpersStorage(context)
        );

        // Listeners are registered before the repository is returned, so no caller receives it
        // without them.
        registerUpdateListeners(context, arbiter, helpersRepository);

        long duration = System.currentTimeMillis() - startTime;
        String durationMetric = new TimerEvaluator(10).evaluate(duration);
        MailAppDependencies.analytics(context).setUpHelpersRepositoryTime(durationMetric);

        return helpersRepository;
    }

    SetUpHelpersRepository() {
        super(HelpersRepository.class);
    }
}
