/*
 * onExecute runs one query on the LocalNotificationFilter table for rows matching both accountName
 * and address, and returns all rows found, possibly none, in a CommonResponse, or the SQLException
 * in one instead.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the local notification filters of the account for one sender address.
 */
public class LoadLocalNotificationFiltersDbCmd extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params,
        AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> {

    public LoadLocalNotificationFiltersDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> onExecute(ExecutorSelector selector) {
        try {
            final Dao<LocalNotificationFilter, Long> dao = getDao(LocalNotificationFilter.class);
            // Both conditions must hold, so a filter stored for the same address under another
            // account is not returned.
            return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where()
                    .eq("accountName", getParams().account).and().eq("address", getParams().address).query());
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Holds the account name and sender address that the query compares against; both are fixed at
     * construction.
     */
    public static class Params {
        private final String account;
        private final String address;

        public Params(String account, String address) {
            this.account = account;
            this.address = address;
        }
    }
}
