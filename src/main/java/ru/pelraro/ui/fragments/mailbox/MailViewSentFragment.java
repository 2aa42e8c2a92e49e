package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * The mail view of a letter in Sent: its sender is the account itself, so the header's address
 * row names whom it went to.
 */
public class MailViewSentFragment extends MailViewFragment {

    @Override
    protected void updateFromView(final HeaderInfo info) {
        updateLetterView(LetterViewType.TO, info.getTo());
    }
}
