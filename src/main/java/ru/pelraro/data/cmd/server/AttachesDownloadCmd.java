package ru.pelraro.data.cmd.server;

public class AttachesDownloadCmd {

    public static class ProgressHolder {
    }
}
