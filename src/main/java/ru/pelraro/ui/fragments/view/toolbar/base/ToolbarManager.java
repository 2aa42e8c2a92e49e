package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * Keeps the screen's current toolbar and the configuration its menus and icons come from.
 */
public class ToolbarManager {

    private final Toolbar toolbar;
    private final ToolbarConfig toolbarConfig;

    public ToolbarManager(Toolbar toolbar, ToolbarConfig toolbarConfig) {
        this.toolbar = toolbar;
        this.toolbarConfig = toolbarConfig;
    }

    public void refresh() {
        // A screen of one toolbar: it stays the current one.
    }

    public Toolbar getCurrentToolbar() {
        return toolbar;
    }

    public ToolbarConfig getToolbarConfig() {
        return toolbarConfig;
    }

    /**
     * The toolbar shown now.
     */
    public interface Toolbar {
        int getNavigationIconRes();
    }

    /**
     * The menus and the icon colour of the toolbars.
     */
    public interface ToolbarConfig {
        int getMailViewMenuResId();

        int getIconTint(boolean dark);
    }
}
