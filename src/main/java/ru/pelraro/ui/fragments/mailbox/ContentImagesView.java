package ru.pelraro.ui.fragments.mailbox;

/**
 * The view that shows the letter's images: blocked while the content loads, loaded when allowed.
 */
public interface ContentImagesView {

    void onContentLoadStarted();

    void loadImages();
}
