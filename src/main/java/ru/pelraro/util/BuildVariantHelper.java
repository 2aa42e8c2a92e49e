package ru.pelraro.util;

/**
 * Which build the app is. The Maven build makes the one release build, with no debug variant.
 */
public class BuildVariantHelper {

    public static boolean isDebugBuild() {
        return false;
    }
}
