package ru.pelraro.data.cmd;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * A request for attachment files; each file's outcome is a Result.
 */
public class AttachRequest {

    /**
     * The file an attachment was saved to, or none when it could not be had.
     */
    public static class Result {
        @Nullable
        private final File file;

        public Result(@Nullable File file) {
            this.file = file;
        }

        @Nullable
        public File getFile() {
            return file;
        }
    }
}
