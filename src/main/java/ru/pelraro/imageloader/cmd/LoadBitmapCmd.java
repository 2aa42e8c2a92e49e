package ru.pelraro.imageloader.cmd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the image at an address, such as an image of a letter's body. The result is null when
 * there is no image to be had there.
 */
@LogConfig(logTag = "LoadBitmapCmd")
public class LoadBitmapCmd extends Command<String, Bitmap> {
    private static final Log LOG = Log.getLog(LoadBitmapCmd.class);

    public LoadBitmapCmd(String url) {
        super(url);
    }

    @Override
    protected Bitmap onExecute(ExecutorSelector selector) {
        try (InputStream in = new URL(getParams()).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LOG.e("Unable to load " + getParams(), e);
            return null;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.NETWORK);
    }
}
