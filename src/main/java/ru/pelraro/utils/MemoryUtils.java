package ru.pelraro.utils;

import java.io.File;

/**
 * The room on the device's storage.
 */
public class MemoryUtils {

    public static long getAvailableSpace(File dir) {
        return dir.getUsableSpace();
    }
}
