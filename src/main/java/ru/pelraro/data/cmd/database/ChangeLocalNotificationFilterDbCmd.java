/*
 * Adds or removes the stored filters that mark one address of one account as off for
 * notifications. It queries the filters that match both the login and the address. Then it deletes
 * them all or creates one when none matches, and it reports the count of rows changed, or the
 * SQLException, as a CommonResponse.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Turns the notifications of mail from one address (the params' address) on or off for the login.
 */
public class ChangeLocalNotificationFilterDbCmd extends DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params,
        AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> {

    public ChangeLocalNotificationFilterDbCmd(Context context, Params params) {
        super(context, params);
    }

    /**
     * Off keeps a filter for the address, on drops it; the count is the filters changed.
     */
    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> onExecute(ExecutorSelector selector) {
        final Params params = getParams();
        try {
            final Dao<LocalNotificationFilter, Long> dao = getDao(LocalNotificationFilter.class);
            final List<LocalNotificationFilter> kept = dao.queryBuilder().where().eq("accountName", params.login)
                    .and().eq("address", params.address).query();
            // Turning notifications on deletes every match, so duplicate filters for the pair all
            // go at once; the count is zero when none existed.
            if (params.enabled) {
                return new AsyncDbHandler.CommonResponse<>(dao.delete(kept));
            }
            // Turning notifications off creates a filter only when none matches, so a repeated
            // call still leaves one row and reports a count of 0.
            return new AsyncDbHandler.CommonResponse<>(kept.isEmpty()
                    ? dao.create(new LocalNotificationFilter(params.login, params.address)) : 0);
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    public static class Params {
        private final String login;
        private final String address;
        private final boolean enabled;

        public Params(String login, String address, boolean enabled) {
            this.login = login;
            this.address = address;
            this.enabled = enabled;
        }
    }
}
