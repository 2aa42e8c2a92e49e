package ru.pelraro.util.printing;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * Loads the path of the PDF file that a letter is saved to, named after its subject.
 */
public class PdfPrintLoader extends Loader<String> {
    private final PdfPrintAdapter printAdapter;
    private final String title;

    public PdfPrintLoader(Context context, PdfPrintAdapter printAdapter, String title) {
        super(context);
        this.printAdapter = printAdapter;
        this.title = title;
    }
}
