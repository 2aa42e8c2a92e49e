/*
 * Runs access checks for one mailbox context, each by building a fresh check object that throws
 * when its condition fails. check runs the data manager check, but only if withDataManagerCheck
 * was called beforehand, and then the account check. Folder and permission checks are separate
 * calls that the caller makes as needed. Nothing clears the data manager flag, so once set it
 * holds for every later check on this instance.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

/**
 * Checks a mailbox context before data is read or changed for it.
 */
public class MailboxAccessChecker {
    private final Context context;
    private final MailboxContext mailboxContext;
    private final DataManager dataManager;
    /**
     * False by default, so check skips the data manager until withDataManagerCheck sets this.
     */
    private boolean dataManagerCheck;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    /**
     * Makes check also require the data manager to be initialized, before the account is checked.
     */
    public MailboxAccessChecker withDataManagerCheck() {
        dataManagerCheck = true;
        return this;
    }

    public void check() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        if (dataManagerCheck) {
            new DataManagerAccess(dataManager).check();
        }
        checkAuthAccess();
    }

    public void checkAuthAccess() throws AuthAccess.AuthAccessException {
        new AuthAccess(context, mailboxContext).check();
    }

    /**
     * A null folder is passed to the folder check as is, and that check decides the result.
     */
    public void checkFolderAccess(@Nullable ContextualMailBoxFolder folder) throws FolderAccess.FolderAccessException {
        new FolderAccess(folder).check();
    }

    public void checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        new PermissionAccess(context, permissions).check();
    }
}
