package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import com.my.mail.R;

/**
 * The line between a letter's header and its content: shown while something sits above the
 * content that it divides off (the attachments, the colored labels), unless it is turned off.
 */
public class MailContentDivider {

    private View divider;
    private boolean visible = true;
    private boolean attachmentsShown;
    private boolean labelsShown;

    public void attach(View contentView) {
        divider = contentView.findViewById(R.id.gray_line_divider3);
        update();
    }

    public void setDividerVisible(boolean attachmentsShown) {
        this.attachmentsShown = attachmentsShown;
        update();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    public void divide(Boolean labelsShown) {
        this.labelsShown = labelsShown;
        update();
    }

    private void update() {
        if (divider != null) {
            divider.setVisibility(visible && (attachmentsShown || labelsShown) ? View.VISIBLE : View.GONE);
        }
    }
}
