package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.Fragment;

/**
 * The list of letters found by a search.
 */
public class SearchMailsFragment extends Fragment {

    public enum SearchType {
        FROM
    }
}
