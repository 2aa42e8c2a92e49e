package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.cmd.server.DeleteMessagesCmd;
import ru.pelraro.data.cmd.server.UnsubscribeCmd;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * Makes the command that edits the letters of an editor factory.
 */
public class EditOperationFactory {

    private final Context context;
    private final EditorFactory editorFactory;

    public EditOperationFactory(Context context, EditorFactory editorFactory) {
        this.context = context;
        this.editorFactory = editorFactory;
    }

    /**
     * Leaves the letters' mailing lists, then removes the letters, as removing after spam allows.
     */
    public Command<?, ?> create() {
        final String login = CommonDataManager.from(context).getCurrentLogin();
        final CommandGroup group = new CommandGroup();
        group.addCommand(new UnsubscribeCmd(context, login, editorFactory.getMailIds()));
        group.addCommand(new DeleteMessagesCmd(context, login, editorFactory.getMailIds()));
        return group;
    }
}
