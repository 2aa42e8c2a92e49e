package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * A request about the account's mail filters, whose answer is stored in the filters table. The
 * result holds the filters the server answered with.
 */
public abstract class FilterCmd<P> extends ServerCommand<P, List<Filter>> {
    final String login;

    FilterCmd(Context context, String login, P params, String path) {
        super(context, params, path, login, MailApi.getToken(context, login));
        this.login = login;
    }

    /**
     * Loads the account's filters, or only the one of the id, in place of those stored.
     */
    public static FilterCmd<String> load(Context context, String login, @Nullable String id) {
        return new FilterCmd<String>(context, login, id, "api/v1/filters") {
            @Override
            protected Map<String, String> getQueryParams() {
                return getParams() == null ? Collections.emptyMap() : Collections.singletonMap("id", getParams());
            }

            @Override
            protected List<Filter> onResponse(JSONObject answer) throws JSONException {
                return store(answer.getJSONArray("filters"), getParams() == null);
            }
        };
    }

    /**
     * Creates a filter, or changes the one of the id.
     */
    public static FilterCmd<FilterParameters> save(Context context, String login, FilterParameters parameters,
            @Nullable String id) {
        return new FilterCmd<FilterParameters>(context, login, parameters,
                id == null ? "api/v1/filters/create" : "api/v1/filters/update") {
            @Override
            protected JSONObject getBody() throws JSONException {
                return body(getParams()).putOpt("id", id);
            }

            @Override
            protected List<Filter> onResponse(JSONObject answer) throws JSONException {
                return store(new JSONArray().put(answer.getJSONObject("filter")), false);
            }
        };
    }

    /**
     * Deletes the filters of the ids; the result holds none.
     */
    public static FilterCmd<List<String>> delete(Context context, String login, List<String> ids) {
        return new FilterCmd<List<String>>(context, login, ids, "api/v1/filters/delete") {
            @Override
            protected JSONObject getBody() throws JSONException {
                return new JSONObject().put("ids", new JSONArray(getParams()));
            }

            @Override
            protected List<Filter> onResponse(JSONObject answer) {
                return MailApi.write(getContext(), () -> {
                    final Dao<Filter, Long> dao = MailApi.getDao(getContext(), Filter.class);
                    dao.delete(dao.queryBuilder().where().eq("accountName", login).and().in("id", getParams()).query());
                    return Collections.emptyList();
                });
            }
        };
    }

    /**
     * The filter's conditions and actions as the server takes them.
     */
    static JSONObject body(FilterParameters parameters) throws JSONException {
        return new JSONObject().put("name", parameters.getName()).put("from", parameters.getFrom())
                .put("subject", parameters.getSubject()).put("folder", parameters.getFolderId())
                .put("mark_read", parameters.isMarkRead());
    }

    /**
     * Stores the filters in place of those of the same ids, or of all the account's.
     */
    List<Filter> store(JSONArray array, boolean replaceAll) throws JSONException {
        final List<Filter> filters = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            filters.add(Filter.fromJson(login, array.getJSONObject(i)));
            ids.add(filters.get(i).getId());
        }
        return MailApi.write(getContext(), () -> {
            final Dao<Filter, Long> dao = MailApi.getDao(getContext(), Filter.class);
            dao.delete(replaceAll ? dao.queryForEq("accountName", login)
                    : dao.queryBuilder().where().eq("accountName", login).and().in("id", ids).query());
            for (Filter filter : filters) {
                dao.create(filter);
            }
            return filters;
        });
    }
}
