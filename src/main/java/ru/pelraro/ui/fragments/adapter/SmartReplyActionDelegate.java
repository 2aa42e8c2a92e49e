package ru.pelraro.ui.fragments.adapter;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * Acts on a tapped smart reply of a letter: opens the compose screen with it.
 */
public class SmartReplyActionDelegate<T extends Fragment> {
    private final T fragment;
    private final HeaderInfo headerInfo;
    private String accountName;

    public SmartReplyActionDelegate(T fragment, HeaderInfo headerInfo) {
        this.fragment = fragment;
        this.headerInfo = headerInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void updateAvailability(boolean isAvailable, boolean isPending) {
        throw new UnsupportedOperationException();
    }
}
