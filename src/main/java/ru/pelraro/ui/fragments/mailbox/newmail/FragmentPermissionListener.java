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

    /**
     * The answer comes to the fragment's onRequestPermissionsResult, under the permission's place in its list.
     */
    public void requestPermission(Permission permission) {
        fragment.requestPermissions(new String[]{permission.getName()}, permission.ordinal());
    }
}
