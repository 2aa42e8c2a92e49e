/*
 * Requests the account's aliases and builds an Alias for each entry in the answer. Then, in one
 * MailApi.write block, it deletes every stored alias of the login, inserts the new ones and
 * returns them.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Alias;

/**
 * Loads the account's aliases and stores them in place of those stored. The params are the login;
 * the result holds the aliases.
 */
public class FetchAliasesCmd extends ServerCommand<String, List<Alias>> {

    public FetchAliasesCmd(Context context, String login) {
        super(context, login, "api/v1/aliases", login, MailApi.getToken(context, login));
    }

    @Override
    protected List<Alias> onResponse(JSONObject answer) throws JSONException {
        final JSONArray array = answer.getJSONArray("aliases");
        final List<Alias> aliases = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // email is required and throws if absent, while a missing name becomes an empty
            // string. The login, held as params, sets each alias's account.
            aliases.add(new Alias(getParams(), array.getJSONObject(i).getString("email"),
                    array.getJSONObject(i).optString("name")));
        }
        return MailApi.write(getContext(), () -> {
            final Dao<Alias, Long> dao = MailApi.getDao(getContext(), Alias.class);
            // Deleting first removes aliases the server no longer lists; an empty answer leaves
            // the account with none stored.
            dao.delete(dao.queryForEq("accountName", getParams()));
            for (Alias alias : aliases) {
                dao.create(alias);
            }
            return aliases;
        });
    }
}
