package ru.pelraro.logic.cmd;

/**
 * Works out the scaled sizes of image attachments; the outcome is AttachScalesData.
 */
public class CalcImageAttachSizes {

    public static class AttachScalesData {
    }
}
