package ru.pelraro.ui.fragments.mailbox.plates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * A plate's view among the letter's plates: its text and its buttons, shown once until hidden.
 */
public class PlateView {
    private final Context context;
    private final AbstractPlateDelegate.PlateViewOwner viewOwner;
    private View view;

    public PlateView(Context context, AbstractPlateDelegate.PlateViewOwner viewOwner) {
        this.context = context;
        this.viewOwner = viewOwner;
    }

    /**
     * What the letter's meta tells for the plate of that name, or null when it tells nothing.
     */
    @Nullable
    public static JSONObject meta(@Nullable MailMessageContent content, @NonNull String name) {
        try {
            return content == null || content.getMeta() == null ? null : new JSONObject(content.getMeta()).optJSONObject(name);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows the plate with the text; false when it is shown already.
     */
    public boolean show(CharSequence text) {
        if (view != null) {
            return false;
        }
        view = LayoutInflater.from(context).inflate(R.layout.plate, null);
        ((TextView) view.findViewById(R.id.plate_text)).setText(text);
        viewOwner.addPlateView(view);
        return true;
    }

    public void addAction(int text, View.OnClickListener listener) {
        final Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        ((ViewGroup) view.findViewById(R.id.plate_actions)).addView(button);
    }

    public void hide() {
        if (view != null) {
            viewOwner.removePlateView(view);
            view = null;
        }
    }
}
