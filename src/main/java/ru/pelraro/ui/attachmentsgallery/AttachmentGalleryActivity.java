package ru.pelraro.ui.attachmentsgallery;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 * Shows a message's attachments one by one.
 */
public class AttachmentGalleryActivity extends AppCompatActivity {

    /**
     * Where a thumbnail was on screen, in window coordinates, and its visible part.
     */
    public static class PreviewInfo implements Serializable {
        public int startX;
        public int startY;
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
