package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * A host that hands its screens the manager of its toolbar.
 */
public interface ToolbarManagerResolver {
    ToolbarManager getToolbarManager();
}
