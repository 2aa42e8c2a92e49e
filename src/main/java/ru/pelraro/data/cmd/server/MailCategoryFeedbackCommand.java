package ru.pelraro.data.cmd.server;

public class MailCategoryFeedbackCommand {

    public static class Params {
    }

    public static class Result {
    }
}
