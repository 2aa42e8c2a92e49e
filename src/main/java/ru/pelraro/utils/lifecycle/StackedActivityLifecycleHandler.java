package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of the application. The first one to start brings the
 * application to the foreground; the last one to stop sends it to the background. Listeners are
 * told with that activity.
 */
public class StackedActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public interface AppVisibilityListener {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }

    private final List<AppVisibilityListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public void register(@NonNull AppVisibilityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (startedActivities++ == 0) {
            for (AppVisibilityListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (--startedActivities == 0) {
            for (AppVisibilityListener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    // Creation, resumption, pausing, saved state and destruction leave the visibility as it is.

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
