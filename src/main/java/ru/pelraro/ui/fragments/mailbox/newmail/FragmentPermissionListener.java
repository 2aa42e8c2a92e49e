package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.Permission;

/**
 * Asks for a permission on behalf of a fragment.
 */
public class FragmentPermissionListener {
    private final Fragment fragment;

    public FragmentPermissionListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public void requestPermission(Permission permission) {
        throw new UnsupportedOperationException();
    }
}
