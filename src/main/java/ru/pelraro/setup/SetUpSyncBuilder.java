package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;

/**
 * Registers the DefaultSyncCommandBuilder as the SyncCommandBuilder: SetUpDataManager casts the
 * one it locates.
 */
class SetUpSyncBuilder extends SetUpService<SyncCommandBuilder> {

    SetUpSyncBuilder() {
        super(SyncCommandBuilder.class);
    }

    @NonNull
    @Override
    public SyncCommandBuilder create(@NonNull MailApplication context) {
        return new DefaultSyncCommandBuilder(context);
    }
}
