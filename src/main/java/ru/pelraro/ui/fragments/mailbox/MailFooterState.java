/*
 * Each constant builds its own strip through the broker and passes it to the footer configuration,
 * which inserts it first in the footer. DISABLED passes null, which removes any strip already
 * there. The caller picks the constant and calls apply with the sender, the contact, and the
 * broker that makes the strip and handles its click.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MetaContact;

/**
 * What the strip under a letter offers: to unsubscribe from the sender's mailing, to add the sender to the
 * contacts, or nothing.
 */
public enum MailFooterState {
    UNSUBSCRIBE {
        @Override
        public void apply(Context context, String from, MetaContact contact, FooterBroker broker,
                MailFooterConfiguration configuration) {
            // The unsubscribe strip shows the from text as its address, while the add-contact
            // strip shows the contact's email.
            MailInfo info = new MailInfo(context.getString(R.string.mailview_footer_unsubscribe), from);
            configuration.setMailFooter(broker.getMailFooter(info, view -> broker.showUnsubscribeDialog()));
        }
    },
    ADD_CONTACT {
        @Override
        public void apply(Context context, String from, MetaContact contact, FooterBroker broker,
                MailFooterConfiguration configuration) {
            MailInfo info = new MailInfo(context.getString(R.string.mailview_footer_add_contact), contact.getEmail());
            configuration.setMailFooter(broker.getMailFooter(info, view -> broker.addContact()));
        }
    },
    DISABLED {
        @Override
        public void apply(Context context, String from, MetaContact contact, FooterBroker broker,
                MailFooterConfiguration configuration) {
            // Passing null removes the current strip, if there is one, and updates the divider.
            configuration.setMailFooter(null);
        }
    };

    public abstract void apply(Context context, String from, MetaContact contact, FooterBroker broker,
            MailFooterConfiguration configuration);

    /**
     * Makes the strip and carries out its actions.
     */
    public interface FooterBroker {
        MailFooter getMailFooter(MailInfo info, View.OnClickListener listener);

        void addContact();

        void showUnsubscribeDialog();
    }
}
