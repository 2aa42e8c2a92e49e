package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * A host whose toolbar hides and shows as its screens scroll.
 */
public interface ToolbarAnimatorFactory {
    ToolBarAnimator getToolbarAnimator();

    ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate();
}
