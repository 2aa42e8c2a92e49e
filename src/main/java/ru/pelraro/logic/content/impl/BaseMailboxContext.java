package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A profile and a folder. Copies share the kept authorization, until the context they were copied
 * from gets another profile, and the pending changes, which are the server commands of changes
 * that got no answer.
 */
public class BaseMailboxContext implements MailboxContext {
    private MailboxProfile profile;
    private long folderId;
    private Authorization authorization;
    private final List<Command<?, CommandStatus<?>>> pendingChanges;

    public BaseMailboxContext(@Nullable MailboxProfile profile) {
        this(profile, 0L, new Authorization(), new ArrayList<>());
    }

    private BaseMailboxContext(MailboxProfile profile, long folderId, Authorization authorization,
            List<Command<?, CommandStatus<?>>> pendingChanges) {
        this.profile = profile;
        this.folderId = folderId;
        this.authorization = authorization;
        this.pendingChanges = pendingChanges;
    }

    /**
     * An account is accessible when it is in the account manager with a password.
     */
    public static boolean isAccountAccessible(Context context, @Nullable String login) {
        return !TextUtils.isEmpty(login)
                && !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(context));
    }

    @NonNull
    public BaseMailboxContext copy() {
        return new BaseMailboxContext(profile, folderId, authorization, pendingChanges);
    }

    @Override
    @Nullable
    public MailboxProfile getProfile() {
        return profile;
    }

    public void setProfile(@Nullable MailboxProfile profile) {
        this.profile = profile;
        this.authorization = new Authorization();
    }

    /**
     * Takes a bare profile of the login; null clears the profile.
     */
    public void setAccount(@Nullable String login) {
        setProfile(login == null ? null : new MailboxProfile(login));
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public boolean isAuthorized(Context context) {
        Boolean authorized = authorization.authorized;
        if (authorized == null) {
            authorized = profile != null && isAccountAccessible(context, profile.getLogin());
            authorization.authorized = authorized;
        }
        return authorized;
    }

    @Override
    public void invalidate() {
        authorization.authorized = null;
    }

    @Override
    public boolean hasPendingChanges() {
        synchronized (pendingChanges) {
            return !pendingChanges.isEmpty();
        }
    }

    public void addPendingChange(Command<?, CommandStatus<?>> change) {
        synchronized (pendingChanges) {
            pendingChanges.add(change);
        }
    }

    /**
     * The sync command takes the pending changes over and sends them in the order they were made.
     */
    @Override
    public SyncProvider getSyncProvider() {
        return (context, mailboxContext) -> {
            final CommandGroup group = new CommandGroup();
            synchronized (pendingChanges) {
                for (Command<?, CommandStatus<?>> change : pendingChanges) {
                    group.addCommand(new SendChangeCmd(this, change));
                }
                pendingChanges.clear();
            }
            return group;
        };
    }

    @Override
    public <P> boolean isFeatureSupported(MailFeature<P> feature, P... params) {
        return feature.isSupported(this, params);
    }

    private static final class Authorization {
        volatile Boolean authorized;
    }
}
