package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

/**
 * Helps a toolbar menu point at a promoted item.
 */
public class PromoteMenuHelper {

    /**
     * An activity whose toolbar can show a promoted item.
     */
    public interface ToolbarActivity {
    }
}
