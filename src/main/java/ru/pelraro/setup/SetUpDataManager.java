/*
 * Lazily builds the app-wide CommonDataManager. create makes a DefaultDataManagerImpl for the
 * current account login, registers it with the application's lifecycle handler and hands it to the
 * InitializedDataManager found through the locator. It also posts a main-thread task that later
 * attaches a PushFilterObserver built from the located SyncCommandBuilder.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.pushfilters.PushFilterObserver;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.utils.Locator;

class SetUpDataManager extends SetUpServiceLazy<CommonDataManager> {
    @NonNull
    @Override
    public CommonDataManager create(@NonNull MailApplication context) {
        DefaultDataManagerImpl dataManager = new DefaultDataManagerImpl(context, CommonDataManager.currentAccountLogin(context));
        context.getLifecycleHandler().register(dataManager);
        // Posted rather than run inline, so the SyncCommandBuilder and CommonDataManager lookups
        // run on the main thread at a later looper turn instead of inside create.
        new Handler(Looper.getMainLooper()).post(new InitSyncCmdBuilderTask(context));
        context.getLocator().locate(InitializedDataManager.class).setDataManager(dataManager);
        return dataManager;
    }

    protected SetUpDataManager() {
        super(CommonDataManager.class);
    }

    private static class InitSyncCmdBuilderTask implements Runnable {

        private final Context mContext;

        public InitSyncCmdBuilderTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // The cast throws ClassCastException if the locator returns any SyncCommandBuilder
            // other than a DefaultSyncCommandBuilder.
            final DefaultSyncCommandBuilder syncCmdBuilder = (DefaultSyncCommandBuilder) Locator.from(mContext)
                    .locate(SyncCommandBuilder.class);
            CommonDataManager dataManager = CommonDataManager.from(mContext);
            dataManager.registerObserver(new PushFilterObserver(syncCmdBuilder));
        }
    }
}
