/*
 * A page for one thread in the reading pager. Its view is an empty container, and a
 * MailViewFragment is added into it once the thread's newest letter is found. The search runs
 * through loadNewestLetter, which is static and needs no page. The pager reaches the letter's view
 * through getMailViewFragment, which returns null until that child has been added.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.usecase.LoadItemsUseCase;

/**
 * A thread's page among the letters being read: it shows the thread's newest letter once the
 * thread's letters are loaded.
 */
public class ThreadPageFragment extends Fragment {

    private static final String EXTRA_THREAD_ID = "extra_thread_id";

    public static ThreadPageFragment newInstance(String threadId) {
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_THREAD_ID, threadId);
        final ThreadPageFragment fragment = new ThreadPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Hands the thread's newest letter to the consumer, on the main thread.
     */
    public static void loadNewestLetter(CommonDataManager dataManager, String threadId, Consumer<MailMessage> consumer) {
        // The use case is released only when the result has at least one letter. An empty result
        // leaves it unreleased and the consumer is not called.
        final LoadItemsUseCase<String> thread = dataManager.createItemsUseCase(
                new PersistentHolderAccessor(new AccessCallBackHolder(), dataManager), threadId, true);
        thread.applyAndExecute(letters -> {
            MailMessage newest = null;
            for (Object letter : letters) {
                // Each letter is cast to MailMessage. Because the test is strictly greater, the
                // first of several letters with the same date is kept: dates 5, 9, 9 give the
                // first letter dated 9.
                if (newest == null || ((MailMessage) letter).getDate() > newest.getDate()) {
                    newest = (MailMessage) letter;
                }
            }
            if (newest != null) {
                thread.release();
                consumer.accept(newest);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FrameLayout page = new FrameLayout(inflater.getContext());
        // This id lets getMailViewFragment find the child by its container, and lets the child
        // manager put a restored child back into it after recreation.
        page.setId(R.id.mail_view_container);
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // After recreation the child manager has already restored the mail view, so a second load
        // is not started.
        if (getMailViewFragment() == null) {
            loadNewestLetter(CommonDataManager.from(requireContext()), requireArguments().getString(EXTRA_THREAD_ID), letter -> {
                // The letter may arrive after the view is gone or the state is saved, when commit
                // would throw IllegalStateException. The last check stops a second mail view being
                // added if one appeared in the meantime.
                if (getView() != null && !isStateSaved() && getMailViewFragment() == null) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.mail_view_container, MailViewFragment.newInstance(letter)).commit();
                }
            });
        }
    }

    @Nullable
    public MailViewFragment getMailViewFragment() {
        // Returns null until the loaded letter's fragment has been added.
        return (MailViewFragment) getChildFragmentManager().findFragmentById(R.id.mail_view_container);
    }
}
