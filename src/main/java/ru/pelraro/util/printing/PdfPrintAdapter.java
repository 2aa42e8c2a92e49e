/*
 * Drives a PrintDocumentAdapter through its lifecycle by hand, producing a PDF file without the
 * print dialog. It calls onStart, then onLayout for A4 at 600 dpi with no margins, then, from the
 * layout callback, onWrite of all pages into a descriptor opened on the file. Layout failure, a
 * failure to open the file, and write success or failure each end in finish. finish closes any
 * descriptor, calls onFinish and hands the consumer the file or null.
 */
package ru.pelraro.util.printing;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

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

    /**
     * Lays the document out on A4 pages and writes them all to the file; the file goes to the
     * consumer once written, null when the document failed.
     */
    public void write(File file, Consumer<File> onWritten) {
        // The resolution's id and label are both "pdf"; 600 by 600 dots per inch sets the
        // rendering density, and NO_MARGINS lets the content use the whole A4 page.
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // onStart opens the job before onLayout, and the matching onFinish is called in finish.
        documentAdapter.onStart();
        // The old attributes are null because this is the first layout; the trailing null is the
        // extras bundle.
        documentAdapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // CREATE with TRUNCATE means an existing file of the same name is overwritten
                    // rather than added to.
                    final ParcelFileDescriptor destination = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                    documentAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    finish(destination, file, onWritten);
                                }

                                @Override
                                public void onWriteFailed(CharSequence error) {
                                    // On a write failure the descriptor is still closed, but null
                                    // goes to the consumer so it reports failure.
                                    finish(destination, null, onWritten);
                                }
                            });
                } catch (IOException e) {
                    // Opening the file failed, so there is no descriptor to close; onFinish and
                    // the consumer still run.
                    finish(null, null, onWritten);
                }
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                finish(null, null, onWritten);
            }
        }, null);
    }

    /**
     * The descriptor is closed before the consumer is told, so a file it receives is no longer
     * held open here.
     */
    private void finish(ParcelFileDescriptor destination, File file, Consumer<File> onWritten) {
        try {
            if (destination != null) {
                destination.close();
            }
        } catch (IOException ignored) {
            // The file is written or failed by now; closing it changes neither.
        }
        documentAdapter.onFinish();
        onWritten.accept(file);
    }
}
