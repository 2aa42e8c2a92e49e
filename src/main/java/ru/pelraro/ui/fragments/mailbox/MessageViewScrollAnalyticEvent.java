package ru.pelraro.ui.fragments.mailbox;

/**
 * The letter was scrolled far enough to count as read through.
 */
public class MessageViewScrollAnalyticEvent {

    @Override
    public String toString() {
        return "read through";
    }
}
