/*
 * Sends the caller's map unchanged as the query. From the answer it builds banners out of the
 * "banners" array and a parameter map out of the "parameters" object, and wraps both in an
 * AdsConfiguration. For each banner, every ActionType gets a list of URLs read from the banner's
 * "stat" object under the type's lower-case name; the list is empty when the object or the key is
 * missing.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;

/**
 * Loads the account's banners (those of the places or ids the query names) and its ad parameters.
 */
public class LoadAdsCmd extends ServerCommand<Map<String, String>, AdsConfiguration> {

    public LoadAdsCmd(Context context, String login, Map<String, String> query) {
        super(context, query, "api/v1/ads", login, MailApi.getToken(context, login));
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return getParams();
    }

    @Override
    protected AdsConfiguration onResponse(JSONObject answer) throws JSONException {
        final List<AdvertisingBanner> banners = new ArrayList<>();
        final JSONArray items = answer.getJSONArray("banners");
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            final Map<AdsStatistic.ActionType, List<AdvertisingUrl>> statUrls = new EnumMap<>(AdsStatistic.ActionType.class);
            final JSONObject stat = item.optJSONObject("stat");
            for (AdsStatistic.ActionType type : AdsStatistic.ActionType.values()) {
                // Locale.ROOT keeps the lower-casing the same whatever the device language is,
                // such as Turkish, where "I" would otherwise lower-case differently.
                final JSONArray urls = stat == null ? null : stat.optJSONArray(type.name().toLowerCase(Locale.ROOT));
                final List<AdvertisingUrl> typeUrls = new ArrayList<>();
                for (int j = 0; urls != null && j < urls.length(); j++) {
                    typeUrls.add(new AdvertisingUrl(urls.getString(j)));
                }
                // Each type is put even with an empty list, so the map has a key for every
                // ActionType.
                statUrls.put(type, typeUrls);
            }
            // data is kept as raw JSON text, or null when absent. id, provider, placement,
            // source_id and source_name are required, and a missing one throws JSONException and
            // fails the whole load.
            banners.add(new AdvertisingBanner(item.getLong("id"), item.getString("provider"), item.getString("placement"),
                    item.has("data") ? item.getJSONObject("data").toString() : null, item.getInt("source_id"),
                    item.getString("source_name"), statUrls));
        }
        final Map<String, String> parameters = new HashMap<>();
        final JSONObject values = answer.getJSONObject("parameters");
        for (Iterator<String> names = values.keys(); names.hasNext(); ) {
            final String name = names.next();
            // A missing "parameters" object throws; an empty one gives an empty map.
            parameters.put(name, values.getString(name));
        }
        return new AdsConfiguration(banners, new AdvertisingParameters(parameters));
    }
}
