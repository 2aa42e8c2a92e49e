package ru.pelraro.ui.fragments.mailbox;

/**
 * A screen whose letter can be replied to, forwarded or deleted from its reply menu.
 */
public interface Replyable {
    void onReplyClicked();

    void onReplyAllClicked();

    void onForwardClicked();

    void onDeleteClicked();

    void onReplyRequested();
}
