/*
 * Reads one AttachHolder from "visible_attachments" and the account from "mail_account". It asks
 * the data manager to download that single attachment into the account's attachment directory and
 * decodes the resulting file into a full-screen ImageView. The load listener runs on the main
 * thread through runOnUiThread. Cancellation, an error or an AccessibilityException closes the
 * activity.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.DirectoryRepository;

/**
 * Shows a message's attachments one by one: the one handed in is loaded into the account's folder of
 * attachments and shown, an image as such; the title names it.
 */
public class AttachmentGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra makes this throw a NullPointerException, so the caller must always
        // supply an AttachHolder.
        final AttachInformation attach = ((AttachHolder) getIntent().getSerializableExtra("visible_attachments")).getAttach();
        final String account = getIntent().getStringExtra("mail_account");
        final ImageView image = new ImageView(this);
        setContentView(image);
        setTitle(attach.getFullName());
        try {
            // Progress updates are ignored, and the second argument is passed as null.
            CommonDataManager.from(this).downloadAttaches(Collections.singletonList(attach), null, account,
                    Uri.fromFile(DirectoryRepository.from(this).getAttachDir(account)), progress -> { },
                    call -> runOnUiThread(() -> call.call(new DataManager.LoadAttachListener() {
                        @Override
                        public void onCancelled() {
                            finish();
                        }

                        @Override
                        public void onError() {
                            finish();
                        }

                        @Override
                        public void onLoaded(Map<String, AttachRequest.Result> results) {
                            // Only one attachment is requested, so the first result is taken; an
                            // empty map would throw NoSuchElementException.
                            final File file = results.values().iterator().next().getFile();
                            // decodeFile returns null for a file it cannot decode, which leaves
                            // the view empty while the activity stays open.
                            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        }
                    })));
        } catch (AccessibilityException e) {
            finish();
        }
    }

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
