package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * Keeps the screen's current toolbar and the configuration its menus and icons come from.
 */
public class ToolbarManager {

    public void refresh() {
        throw new UnsupportedOperationException();
    }

    public Toolbar getCurrentToolbar() {
        throw new UnsupportedOperationException();
    }

    public ToolbarConfig getToolbarConfig() {
        throw new UnsupportedOperationException();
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
