package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the kept messages that are not sent yet: the one of the given row id, or all of them when
 * no id is given.
 */
public class LoadSendParamsCmd extends DatabaseCommandBase<Long, List<SendMessagePersistParamsImpl>> {

    public LoadSendParamsCmd(Context context, @Nullable Long id) {
        super(context, id);
    }

    @Override
    protected List<SendMessagePersistParamsImpl> onExecute(ExecutorSelector selector) {
        try {
            final Dao<SendMessagePersistParamsImpl, Long> dao = getDao(SendMessagePersistParamsImpl.class);
            return getParams() == null ? dao.queryForAll() : dao.queryForEq("_id", getParams());
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read the messages to be sent", e);
        }
    }
}
