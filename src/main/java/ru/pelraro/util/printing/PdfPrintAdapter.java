package ru.pelraro.util.printing;

import android.print.PrintDocumentAdapter;

import androidx.fragment.app.FragmentActivity;

/**
 * Writes the pages of a print document adapter to a PDF file.
 */
public class PdfPrintAdapter {
    private final FragmentActivity activity;
    private final PrintDocumentAdapter documentAdapter;

    public PdfPrintAdapter(FragmentActivity activity, PrintDocumentAdapter documentAdapter) {
        this.activity = activity;
        this.documentAdapter = documentAdapter;
    }
}
