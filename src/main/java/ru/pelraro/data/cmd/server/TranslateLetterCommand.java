package ru.pelraro.data.cmd.server;

public class TranslateLetterCommand {

    public static class Params {
    }

    public static class Result {
    }
}
