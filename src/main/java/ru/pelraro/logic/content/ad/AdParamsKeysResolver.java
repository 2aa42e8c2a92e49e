package ru.pelraro.logic.content.ad;

import android.content.Context;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

/**
 * Gives the keys of the account's parameters that go with an ad request.
 */
public class AdParamsKeysResolver {
    private final Context context;

    public AdParamsKeysResolver(Context context) {
        this.context = context;
    }

    public List<String> resolve() {
        return Arrays.asList(context.getResources().getStringArray(R.array.ad_params_keys));
    }
}
