package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;

/**
 * One step of the application's start. MailApplication executes the steps of SetUpFactory in
 * order on the main thread.
 */
public interface SetUp {
    void execute(@NonNull MailApplication context);
}
