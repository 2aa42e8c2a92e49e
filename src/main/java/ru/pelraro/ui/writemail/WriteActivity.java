package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The compose screen: a new letter, a reply, a forward or a redirect.
 */
public class WriteActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String action) {
        throw new UnsupportedOperationException();
    }

    public static Intent createIntent(Context context, int actionRes) {
        throw new UnsupportedOperationException();
    }
}
