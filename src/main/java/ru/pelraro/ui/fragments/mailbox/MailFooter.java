package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.logic.content.MailInfo;

/**
 * The strip under a letter that offers one action on its sender: its title over the address it concerns.
 */
public class MailFooter extends LinearLayout {
    private final TextView titleView;
    private final TextView addressView;

    public MailFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addressView = new TextView(context);
        addView(titleView);
        addView(addressView);
    }

    public void bind(MailInfo info, OnClickListener listener) {
        titleView.setText(info.getTitle());
        addressView.setText(info.getAddress());
        setOnClickListener(listener);
    }
}
