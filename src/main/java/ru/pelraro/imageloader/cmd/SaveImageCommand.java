/*
 * Writes a bitmap as a PNG through a ContentResolver to a uri made from a base uri and a file
 * name, and reports the result as a command status.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Saves a bitmap as an image file.
 */
public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<?>> {

    private final ContentResolver resolver;

    public SaveImageCommand(ContentResolver resolver, Params params) {
        super(params);
        this.resolver = resolver;
    }

    /**
     * The image is written as PNG under the file name in the place the uri names; the OK status
     * holds the image's uri.
     */
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // withAppendedPath adds the file name to the base uri as one new path segment.
        final Uri image = Uri.withAppendedPath(getParams().fileUri, getParams().fileName);
        try (OutputStream out = resolver.openOutputStream(image)) {
            // A null stream or a failed compress falls through to the bare ERROR after the try;
            // the quality of 100 is ignored for PNG, which is lossless.
            if (out != null && getParams().bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return new CommandStatus.OK<>(image);
            }
        } catch (IOException e) {
            // An IOException from opening, writing or closing the stream becomes an ERROR carrying
            // the exception, even when compress had already succeeded.
            return new CommandStatus.ERROR<>(e);
        }
        return new CommandStatus.ERROR<>();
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
