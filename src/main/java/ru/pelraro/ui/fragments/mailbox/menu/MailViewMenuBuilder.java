package ru.pelraro.ui.fragments.mailbox.menu;

import android.app.Activity;
import android.content.Context;

import com.my.mail.R;

import java.util.HashMap;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Works out which actions of the mail view's toolbar menu the shown letter allows.
 */
public class MailViewMenuBuilder {

    private final Activity activity;

    public MailViewMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The letter's actions wait for its content, ready as the view says; spam or not spam by its folder, the mail feature's
     * actions by the option (mute or unmute as the sender is muted), the attachments' actions by its attachments. Translation and coloured labels
     * are left to the configuration, which switches them on after.
     */
    public Resolution build(HeaderInfo headerInfo, MailMessageContent content, boolean contentReady,
                            boolean hasReminder, boolean darkTheme, boolean optionEnabled, boolean senderMuted) {
        final boolean inSpam = headerInfo.getFolderId() == FolderMatcher.SPAM;
        final boolean hasAttaches = content != null && !content.getAttachList().isEmpty();
        final HashMap<Integer, Boolean> items = new HashMap<>();
        items.put(R.id.toolbar_mailview_action_move, contentReady);
        items.put(R.id.toolbar_mailview_action_archive, contentReady);
        items.put(R.id.toolbar_mailview_action_delete, contentReady);
        items.put(R.id.toolbar_mailview_action_spam, contentReady && !inSpam);
        items.put(R.id.toolbar_mailview_action_unspam, contentReady && inSpam);
        items.put(R.id.toolbar_mailview_action_change_cat, contentReady && optionEnabled);
        items.put(R.id.toolbar_mailview_action_add_colored_tag, false);
        items.put(R.id.toolbar_mailview_action_change_colored_tag, false);
        items.put(R.id.toolbar_mailview_action_mute, contentReady && optionEnabled && !senderMuted);
        items.put(R.id.toolbar_mailview_action_unmute, contentReady && optionEnabled && senderMuted);
        items.put(R.id.toolbar_mailview_action_remind, contentReady && optionEnabled && !hasReminder);
        items.put(R.id.toolbar_mailview_action_create_event, contentReady && optionEnabled);
        items.put(R.id.toolbar_mailview_action_redirect, contentReady);
        items.put(R.id.toolbar_mailview_action_translate_letter, false);
        items.put(R.id.toolbar_mailview_action_toggle_dark_mode, contentReady || darkTheme);
        items.put(R.id.toolbar_mailview_action_print, contentReady);
        items.put(R.id.toolbar_mailview_action_save_as_pdf, contentReady);
        items.put(R.id.toolbar_mailview_action_save_all_attachments, hasAttaches);
        items.put(R.id.toolbar_mailview_action_share_all_attachments, hasAttaches);
        items.put(R.id.toolbar_mailview_action_save_to_cloud, hasAttaches);
        items.put(R.id.toolbar_mailview_action_unsubscribe, contentReady
                && new UnsubscribeAction(activity).isAvailable(headerInfo, content));
        return new Resolution(items);
    }

    /**
     * The unsubscribe action, offered for letters the sender's list can be left from.
     */
    public static class UnsubscribeAction {

        private final Context context;

        public UnsubscribeAction(Context context) {
            this.context = context;
        }

        public boolean isAvailable(HeaderInfo headerInfo, MailMessageContent content) {
            return headerInfo.isNewsletter() || content != null && content.isNewsletter();
        }
    }
}
