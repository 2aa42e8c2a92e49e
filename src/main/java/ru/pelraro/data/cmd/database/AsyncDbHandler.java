package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Database commands report what they read or changed through its CommonResponse.
 */
public class AsyncDbHandler {

    /**
     * The rows a database command read (or the count it changed), or the error it ended with.
     */
    public static class CommonResponse<T, ID> {
        private final List<T> items;
        private final int count;
        private final Exception error;

        public CommonResponse(@NonNull List<T> items) {
            this(items, items.size(), null);
        }

        public CommonResponse(int count) {
            this(Collections.emptyList(), count, null);
        }

        public CommonResponse(Exception error) {
            this(null, 0, error);
        }

        private CommonResponse(List<T> items, int count, Exception error) {
            this.items = items;
            this.count = count;
            this.error = error;
        }

        public boolean isOk() {
            return error == null;
        }

        public boolean hasError() {
            return error != null;
        }

        public List<T> getItems() {
            return items;
        }

        public int getCount() {
            return count;
        }

        @NonNull
        @Override
        public String toString() {
            return "CommonResponse{count=" + count + ", error=" + error + "}";
        }
    }
}
