package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParamsFactory;
import ru.pelraro.logic.folders.interactor.MailboxContextInfo;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.usecase.AdapterState;

/**
 * The letters of a folder read one by one: a page for each of the folder's items, a letter's or
 * a thread's newest, opened at the letter picked. The last pages ask for more of the items.
 */
public class ReadMailsAccessorFragment extends Fragment implements LoadItemsEventReceiver, AnalyticsEventListener {

    private static final String EXTRA_HEADER_INFO = "extra_header_info";
    private static final String EXTRA_SHOWN = "extra_shown";
    private static final String EXTRA_KEYS = "extra_keys";

    private final List<Object> items = new ArrayList<>();
    /**
     * The key of every item shown so far; its index is the item's page id, so an item keeps its
     * page while the list changes around it.
     */
    private final List<String> keys = new ArrayList<>();
    private HeaderInfo picked;
    private ViewPager2 pager;
    private LettersAdapter adapter;
    private ReadMailsAccessorController controller;
    /**
     * Nothing more is asked for until the folder's items come.
     */
    private boolean moreRequested = true;
    /**
     * The key of the letter shown before the fragment was recreated, shown again when the items come.
     */
    private String restoredShown;
    /**
     * The page shown, whose read time ends when another is picked.
     */
    private int shownPosition;
    /**
     * The mail views' events sent so far, each once for its letter.
     */
    private final Set<String> happenedEvents = new HashSet<>();

    public static ReadMailsAccessorFragment newInstance(HeaderInfo headerInfo) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_HEADER_INFO, headerInfo);
        final ReadMailsAccessorFragment fragment = new ReadMailsAccessorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pager = new ViewPager2(inflater.getContext());
        pager.setId(R.id.read_mails_pager);
        return pager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Until the folder's items come, the picked letter is the one page.
        picked = requireArguments().getParcelable(EXTRA_HEADER_INFO);
        items.add(picked);
        restoredShown = savedInstanceState == null ? null : savedInstanceState.getString(EXTRA_SHOWN);
        // The pages' ids stay those their saved fragments were kept under.
        if (savedInstanceState != null) {
            keys.addAll(savedInstanceState.getStringArrayList(EXTRA_KEYS));
        }
        adapter = new LettersAdapter();
        pager.setAdapter(adapter);
        // Every mail view, a thread's too, sends its analytics events here.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager manager, @NonNull Fragment fragment, @NonNull Context context) {
                if (fragment instanceof MailViewFragment) {
                    ((MailViewFragment) fragment).setAnalyticsListener(ReadMailsAccessorFragment.this);
                }
            }
        }, true);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The letter swiped away is left: its read time is sent; the one picked counts anew.
                final MailViewFragment left = getMailViewFragment(shownPosition);
                if (position != shownPosition && left != null) {
                    left.restoreReadDurability();
                }
                shownPosition = position;
                final MailViewFragment selected = getMailViewFragment(position);
                if (selected != null) {
                    selected.resetReadDurability();
                    if (selected.getMessageContent() != null) {
                        selected.markAsRead();
                    }
                }
                if (!moreRequested && position >= items.size() - 2) {
                    moreRequested = true;
                    controller.onMoreItemsRequired();
                }
            }
        });
        controller = new ReadMailsAccessorControllerImpl(this, new InteractorFactory(this));
        final CommonDataManager dataManager = CommonDataManager.from(requireContext());
        controller.onInitialized(new ItemsListParamsFactory(ConfigurationRepository.from(requireContext())
                .getConfiguration(), dataManager).create(new MailboxContextInfo(picked.getAccountName(),
                picked.getFolderId()), false));
    }

    @Override
    public void onAdapterStateChanged(AdapterState state) {
        moreRequested = false;
        final String shown = restoredShown != null ? restoredShown
                : pager.getCurrentItem() < items.size() ? key(items.get(pager.getCurrentItem())) : null;
        // An empty list, as of a folder not loaded yet, keeps the letter to show for the next.
        restoredShown = state.getItems().isEmpty() ? shown : null;
        items.clear();
        items.addAll(state.getItems());
        adapter.notifyDataSetChanged();
        // The letter shown stays shown where the new list has it.
        for (int i = 0; i < items.size(); i++) {
            if (key(items.get(i)).equals(shown)) {
                pager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_KEYS, new ArrayList<>(keys));
        if (pager != null && pager.getCurrentItem() < items.size()) {
            outState.putString(EXTRA_SHOWN, key(items.get(pager.getCurrentItem())));
        }
    }

    @Override
    public void onLoadingCanceled() {
        moreRequested = false;
    }

    public RecyclerView.Adapter<?> getItemsAdapter() {
        return adapter;
    }

    @Nullable
    public MailViewFragment getCurrentMailViewFragment() {
        return pager == null ? null : getMailViewFragment(pager.getCurrentItem());
    }

    @Nullable
    private MailViewFragment getMailViewFragment(int position) {
        if (position >= items.size()) {
            return null;
        }
        // The pager's adapter tags a page's fragment "f" and the page's id; a page never shown has none.
        final Fragment page = getChildFragmentManager().findFragmentByTag("f" + keys.indexOf(key(items.get(position))));
        return page instanceof ThreadPageFragment ? ((ThreadPageFragment) page).getMailViewFragment() : (MailViewFragment) page;
    }

    @Override
    public void onAnalyticsEvent(AnalyticEventId id, Object event, String mailMessageId) {
        if (happenedEvents.add(id + mailMessageId)) {
            MailAppDependencies.analytics(requireContext()).messageViewEvent(id.name(), String.valueOf(event), mailMessageId);
        }
    }

    @Override
    public boolean isEventHappened(AnalyticEventId id, String mailMessageId) {
        return happenedEvents.contains(id + mailMessageId);
    }

    /**
     * The picked letter's key stands also for the thread it is in, so its page stays when the
     * folder's items come.
     */
    private String key(Object item) {
        if (item instanceof HeaderInfo) {
            return ((HeaderInfo) item).getMailMessageId();
        }
        final String threadId = ((MailThreadRepresentation) item).getMailThreadId();
        return threadId.equals(picked.getThreadId()) ? picked.getMailMessageId() : "thread " + threadId;
    }

    private class LettersAdapter extends FragmentStateAdapter {

        LettersAdapter() {
            super(ReadMailsAccessorFragment.this);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            final Object item = items.get(position);
            if (key(item).equals(picked.getMailMessageId())) {
                return MailViewFragment.newPrimaryInstance(picked, true);
            }
            return item instanceof HeaderInfo ? MailViewFragment.newInstance((HeaderInfo) item)
                    : ThreadPageFragment.newInstance(((MailThreadRepresentation) item).getMailThreadId());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            final String key = key(items.get(position));
            if (!keys.contains(key)) {
                keys.add(key);
            }
            return keys.indexOf(key);
        }

        @Override
        public boolean containsItem(long itemId) {
            for (Object item : items) {
                if (itemId < keys.size() && key(item).equals(keys.get((int) itemId))) {
                    return true;
                }
            }
            return false;
        }
    }
}
