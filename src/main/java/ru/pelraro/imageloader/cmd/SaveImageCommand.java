package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Saves a bitmap as an image file.
 */
public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<?>> {

    public SaveImageCommand(ContentResolver resolver, Params params) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }

    public static class Params {
        private final Bitmap bitmap;
        private final Uri fileUri;
        private final String fileName;

        public Params(Bitmap bitmap, Uri fileUri, String fileName) {
            this.bitmap = bitmap;
            this.fileUri = fileUri;
            this.fileName = fileName;
        }
    }
}
