package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * Why the server did not do what an account action asked: its HTTP status, or none when no answer
 * came.
 */
public class RequestError {
    @Nullable
    private final Integer httpCode;

    public RequestError(@Nullable Integer httpCode) {
        this.httpCode = httpCode;
    }

    @Nullable
    public Integer getHttpCode() {
        return httpCode;
    }
}
