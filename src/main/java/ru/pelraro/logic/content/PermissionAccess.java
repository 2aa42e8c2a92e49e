/*
 * Checks a fixed set of runtime permissions against one context. It collects every denied
 * permission in a single pass before failing, so the caller learns all the missing ones at once.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes when every asked permission is granted.
 */
public class PermissionAccess {
    private final Context context;
    private final Permission[] permissions;

    public PermissionAccess(Context context, Permission... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * With no permissions given, the loop is empty and check passes. For example, with
     * READ_CONTACTS granted and WRITE_EXTERNAL_STORAGE not, it throws with a list holding only
     * WRITE_EXTERNAL_STORAGE.
     */
    public void check() throws PermissionException {
        final List<Permission> denied = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            throw new PermissionException(denied);
        }
    }

    public static class PermissionException extends AccessibilityException {
        private final List<Permission> permissions;

        public PermissionException(List<Permission> permissions) {
            // The list's toString names the denied constants, for example "Permissions not
            // granted: [WRITE_EXTERNAL_STORAGE]".
            super("Permissions not granted: " + permissions);
            this.permissions = permissions;
        }

        public List<Permission> getPermissions() {
            return permissions;
        }
    }
}
