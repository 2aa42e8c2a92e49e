package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the editor that changes the letters an operation acts on: whole threads or single letters.
 */
public interface EditorFactory extends Serializable {

    boolean hasNewsletters();

    /**
     * The server ids of the letters to edit.
     */
    List<String> getMailIds();

    /**
     * Edits the letters of the threads with these ids.
     */
    class ThreadEditorFactory implements EditorFactory {

        private final List<String> threadIds;
        private final EditOperationContextImpl context;

        public ThreadEditorFactory(List<String> threadIds, EditOperationContextImpl context) {
            this.threadIds = threadIds;
            this.context = context;
        }

        @Override
        public boolean hasNewsletters() {
            return context.isNewsletter();
        }

        /**
         * A thread is named to the server by its id: a letter that names no thread is a thread of its own
         * under the letter's id.
         */
        @Override
        public List<String> getMailIds() {
            return threadIds;
        }
    }

    /**
     * Edits the letters with these ids.
     */
    class MailsEditorFactory implements EditorFactory {

        private final String[] mailIds;
        private final EditOperationContextImpl context;

        public MailsEditorFactory(String mailId, EditOperationContextImpl context) {
            this.mailIds = new String[]{mailId};
            this.context = context;
        }

        @Override
        public boolean hasNewsletters() {
            return context.isNewsletter();
        }

        @Override
        public List<String> getMailIds() {
            return Arrays.asList(mailIds);
        }
    }
}
