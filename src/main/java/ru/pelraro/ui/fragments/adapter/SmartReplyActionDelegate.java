/*
 * Turns a tapped smart reply into a sent message. onReplyClicked builds send params from the
 * account name, the letter's sender and a reply subject. It sends them through CommonDataManager
 * and shows success or reports failure through the error reporter. Call setAccountName before any
 * tap; updateAvailability sets the pending flag that blocks sending.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.util.reporter.AbstractErrorReporter;

/**
 * Acts on a tapped smart reply of a letter: sends it to the letter's sender from the account, unless the
 * letter's smart replies are still pending.
 */
public class SmartReplyActionDelegate<T extends Fragment> {
    private final T fragment;
    private final HeaderInfo headerInfo;
    /**
     * Null until setAccountName is called.
     */
    private String accountName;
    private boolean pending;

    public SmartReplyActionDelegate(T fragment, HeaderInfo headerInfo) {
        this.fragment = fragment;
        this.headerInfo = headerInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void updateAvailability(boolean isAvailable, boolean isPending) {
        // A tap is refused while this flag is true.
        pending = isPending;
    }

    public void onReplyClicked(String reply) {
        // Also refused once the fragment is detached, because requireContext and getString below
        // need a host.
        if (pending || !fragment.isAdded()) {
            return;
        }
        // The reporter is obtained before sending, so the send listener uses an object that is
        // already resolved.
        final AbstractErrorReporter reporter = AbstractErrorReporter.from(fragment.requireContext());
        // The recipient is the letter's From, the subject is the write_reply_subject format
        // applied to the letter's subject, and the body is the tapped reply text.
        CommonDataManager.from(fragment.requireContext()).sendMessage(new SendMessagePersistParamsImpl(accountName,
                headerInfo.getFrom(), "", fragment.getString(R.string.write_reply_subject, headerInfo.getSubject()), reply),
                call -> call.call(new DataManager.SendMessageListener() {
                    @Override
                    public void onSuccess(SendMessagePersistParamsImpl params) {
                        reporter.newBuilder().message(R.string.smart_reply_sent).show();
                    }

                    @Override
                    public void onError() {
                        reporter.error().message(R.string.write_send_error).report();
                    }
                }));
    }
}
