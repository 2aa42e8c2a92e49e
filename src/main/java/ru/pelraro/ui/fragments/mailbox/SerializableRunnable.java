package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * A pending action that is kept with its event.
 */
public interface SerializableRunnable extends Runnable, Serializable {
}
