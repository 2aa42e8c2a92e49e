package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;

/**
 * Schedules the background sync again whenever the push filters change, since they decide which
 * folders it covers.
 */
public class PushFilterObserver extends ResourceObserver {

    private static final Uri PUSH_FILTERS = Uri.parse("content://com.my.mailbox.content/push_filter");

    private final DefaultSyncCommandBuilder syncCommandBuilder;

    public PushFilterObserver(DefaultSyncCommandBuilder syncCommandBuilder) {
        super(new MailUriMapper().getType(PUSH_FILTERS));
        this.syncCommandBuilder = syncCommandBuilder;
    }

    @Override
    public void onChanged() {
        syncCommandBuilder.schedule();
    }
}
