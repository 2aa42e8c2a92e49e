package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Alias;

/**
 * Removes an alias of the account on the server, then the stored one. The params are the alias's
 * address; the result is the number of aliases the server removed.
 */
public class RemoveAliasCmd extends ServerCommand<String, Integer> {
    private final String login;

    public RemoveAliasCmd(Context context, String login, String alias) {
        super(context, alias, "api/v1/aliases/delete", login, MailApi.getToken(context, login));
        this.login = login;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject().put("email", getParams());
    }

    @Override
    protected Integer onResponse(JSONObject answer) throws JSONException {
        final int changed = answer.getInt("changed");
        return MailApi.write(getContext(), () -> {
            final Dao<Alias, Long> dao = MailApi.getDao(getContext(), Alias.class);
            dao.delete(dao.queryBuilder().where().eq("accountName", login).and().eq("email", getParams()).query());
            return changed;
        });
    }
}
