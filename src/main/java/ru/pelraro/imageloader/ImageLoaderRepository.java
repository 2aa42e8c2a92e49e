package ru.pelraro.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * Loads the images shown in the app. Each request goes under its requester's key: an image comes
 * to its view only while it is the key's latest request and loading has not been stopped.
 */
public class ImageLoaderRepository {

    private final Context context;
    private final Map<Object, String> latest = new HashMap<>();

    public ImageLoaderRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestImage(Context context, BaseBitmapDownloadedCallback callback, String url, int width, int height,
            ImageDownloader downloader, Object requester) {
        callback.onLoadStarted();
        latest.put(requester, url);
        if (url == null) {
            return;
        }
        final Command<?, Bitmap> command = downloader.createLoadCommand(url);
        command.execute(Locator.locate(this.context, RequestArbiter.class)).observe(Schedulers.defaultScheduler(),
                new ObservableFuture.Observer<Bitmap>() {
                    @Override
                    public void onDone(Bitmap bitmap) {
                        if (bitmap != null && url.equals(latest.get(requester))) {
                            latest.remove(requester);
                            callback.onResourceReady(bitmap, null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        latest.remove(requester);
                    }
                });
    }

    public void stopLoading() {
        latest.clear();
    }

    /**
     * The loader of the images of the given address; one loader serves every address.
     */
    public ImageLoaderRepository getImageLoader(String email) {
        return this;
    }

    /**
     * The avatar of an address in a letter. The server keeps no pictures of the people who write: the
     * view is left without one, and a callback is told the load started, so it shows its placeholder.
     */
    public void loadAvatar(ImageView view, String name, Activity activity, BaseBitmapDownloadedCallback callback) {
        view.setImageDrawable(null);
        if (callback != null) {
            callback.onLoadStarted();
        }
    }
}
