package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keeps the lifecycle events a fragment went through, for the error reports made from it.
 */
public class FragmentLifecycleLogger implements LifecycleEventObserver {

    private final StringBuilder history = new StringBuilder();

    public FragmentLifecycleLogger(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        synchronized (history) {
            if (history.length() > 0) {
                history.append(" -> ");
            }
            history.append(event.name());
        }
    }

    /**
     * The events so far, oldest first, such as "ON_CREATE -> ON_START -> ON_RESUME".
     */
    public String getHistory() {
        synchronized (history) {
            return history.toString();
        }
    }
}
