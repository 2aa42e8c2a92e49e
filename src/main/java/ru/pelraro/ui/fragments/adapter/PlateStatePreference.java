package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored state of one plate, kept under the plate's id.
 */
public class PlateStatePreference {

    private final SharedPreferences preferences;
    private final String plateId;

    public PlateStatePreference(Context context, String plateId) {
        this.preferences = context.getSharedPreferences("plate_states", Context.MODE_PRIVATE);
        this.plateId = plateId;
    }

    /**
     * Forgets the plate's state, so the plate is shown as new.
     */
    public void reset() {
        preferences.edit().remove(plateId).apply();
    }
}
