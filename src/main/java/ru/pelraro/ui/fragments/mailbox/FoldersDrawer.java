/*
 * Shows the current account's folders in a drawer fragment as text rows of name and unread count,
 * with a parallel list of folder objects so that a tapped row's position maps back to its folder.
 * onCreateView fills the rows once and then registers a content observer for folder changes. The
 * observer refills the rows through the same method, and it is unregistered when the view is
 * destroyed. A tap sets the data manager's current folder id and pops the parent fragment
 * manager's back stack.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The folders drawer: the current account's folders with their unread counts, again as the folders
 * change. Picking one makes it the current folder and closes the drawer.
 */
public class FoldersDrawer extends Fragment {

    /**
     * Kept in step with the adapter's rows: both are cleared and filled together, so row n of the
     * list is folders.get(n).
     */
    private final List<MailBoxFolder> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private CommonDataManager dataManager;
    private final ContentObserver foldersObserver = new ContentObserver(MailBoxFolder.class) {
        @Override
        public void onChanged() {
            showFolders();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final ListView list = (ListView) inflater.inflate(R.layout.folders_drawer, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dataManager.setFolderId(folders.get(position).getId());
            requestClose();
        });
        // Set before showFolders, which reads it; the click listener only runs later, after this
        // assignment.
        dataManager = CommonDataManager.from(inflater.getContext());
        showFolders();
        dataManager.registerContentObserver(foldersObserver);
        return list;
    }

    @Override
    public void onDestroyView() {
        dataManager.unregisterContentObserver(foldersObserver);
        super.onDestroyView();
    }

    public void requestClose() {
        getParentFragmentManager().popBackStack();
    }

    private void showFolders() {
        folders.clear();
        adapter.clear();
        final MailboxProfile profile = dataManager.getCurrentContext().getProfile();
        // With no profile, or no active profile, the drawer stays empty because both lists were
        // just cleared.
        if (profile == null || !dataManager.hasActiveProfile()) {
            return;
        }
        for (MailBoxFolder folder : dataManager.getMailCache().getFolderCache().getAll()) {
            // Only folders whose account name equals the profile's login are shown; for example, a
            // folder named Inbox with 3 unread becomes the row "Inbox 3".
            if (profile.getLogin().equals(folder.getAccountName())) {
                folders.add(folder);
                adapter.add(folder.getName() + ' ' + folder.getUnreadMessagesCount());
            }
        }
    }
}
