package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Works out the pixel sizes of the image attachments, read from their files' headers, which their
 * scaled sizes follow from; the outcome is AttachScalesData, or none when an image cannot be read.
 */
public class CalcImageAttachSizes extends Command<List<MailAttacheEntry>, CalcImageAttachSizes.AttachScalesData> {

    private final Context context;

    public CalcImageAttachSizes(Context context, List<MailAttacheEntry> attaches) {
        super(attaches);
        this.context = context;
    }

    @Override
    protected AttachScalesData onExecute(ExecutorSelector selector) {
        final Map<String, Point> sizes = new LinkedHashMap<>();
        for (MailAttacheEntry attach : getParams()) {
            if (attach.getContentType() == null || !attach.getContentType().startsWith("image/")) {
                continue;
            }
            final BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(attach.getUri()))) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (IOException e) {
                return null;
            }
            if (bounds.outWidth <= 0) {
                return null;
            }
            sizes.put(attach.getUri(), new Point(bounds.outWidth, bounds.outHeight));
        }
        return new AttachScalesData(sizes);
    }

    /**
     * The width and height of each image attachment, by its file's address.
     */
    public static class AttachScalesData {
        private final Map<String, Point> sizes;

        AttachScalesData(Map<String, Point> sizes) {
            this.sizes = sizes;
        }

        public Map<String, Point> getSizes() {
            return sizes;
        }
    }
}
