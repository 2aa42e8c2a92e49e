package ru.pelraro.data.cmd;

/**
 * A request for attachment files; each file's outcome is a Result.
 */
public class AttachRequest {

    public static class Result {
    }
}
