package ru.pelraro.utils;

import androidx.annotation.Nullable;

/**
 * Casts with a message that names both types.
 */
public class CastUtils {

    /**
     * Throws ClassCastException, naming the object's class and the one asked for, when the object
     * is not of it.
     */
    public static <T> T cast(Object object, Class<T> type) {
        if (!type.isInstance(object)) {
            throw new ClassCastException((object == null ? "null" : object.getClass().getName())
                    + " must implement " + type.getName());
        }
        return type.cast(object);
    }

    /**
     * Null when the object is not of the type.
     */
    @Nullable
    public static <T> T safeCast(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
