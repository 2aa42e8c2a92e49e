package ru.pelraro.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders on the device.
 */
public class DirectoryRepository {

    private final File root;

    private DirectoryRepository(File root) {
        this.root = root;
    }

    public static DirectoryRepository from(Context context) {
        return new DirectoryRepository(context.getFilesDir());
    }

    /**
     * The account's folder of loaded attachments; null when it cannot be made.
     */
    public File getAttachDir(String account) {
        return made(new File(new File(root, "attachments"), account));
    }

    /**
     * The folder of letters saved as PDF files; null when it cannot be made.
     */
    public File getPdfDir() {
        return made(new File(root, "pdf"));
    }

    private static File made(File dir) {
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
