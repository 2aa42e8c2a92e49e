package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PlateView;

/**
 * The plate of a taxi ride letter: the ride's addresses, and the button that shows where it ends on the map.
 */
public class TaxiDelegate {
    private final AbstractPlateDelegate.PlateOwner owner;
    private final LinkedHashMap<String, Boolean> addresses = new LinkedHashMap<>();
    private PlateView plate;

    public TaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        this.owner = owner;
    }

    public void update(FragmentActivity activity, AbstractPlateDelegate.PlateViewOwner viewOwner) {
        final JSONObject taxi = PlateView.meta(owner.getMessageContent(), "taxi");
        final JSONArray ride = taxi == null ? null : taxi.optJSONArray("addresses");
        if (ride == null || plate != null) {
            return;
        }
        final List<String> meta = new ArrayList<>();
        for (int i = 0; i < ride.length(); i++) {
            meta.add(ride.optString(i));
        }
        plate = new PlateView(activity, viewOwner);
        CommonDataManager.from(activity).loadTaxiAddresses(addresses, owner.getMessageId(), new MetaTaxi(meta), result -> {
            plate.show(activity.getString(R.string.taxi_plate_text, TextUtils.join(" → ", result.getAddresses().keySet())));
            for (Map.Entry<String, Boolean> address : result.getAddresses().entrySet()) {
                if (address.getValue()) {
                    plate.addAction(R.string.taxi_plate_route, v -> activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.getKey())))));
                }
            }
        });
    }

    public void hide() {
        if (plate != null) {
            plate.hide();
            plate = null;
        }
    }
}
