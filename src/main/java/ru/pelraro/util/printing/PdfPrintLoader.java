package ru.pelraro.util.printing;

import android.content.Context;

import androidx.loader.content.Loader;

import com.my.mail.R;

import java.io.File;

import ru.pelraro.util.DirectoryRepository;

/**
 * Loads the path of the PDF file that a letter is saved to, named after its subject; what it
 * delivers is the notice to show, the path or the failure.
 */
public class PdfPrintLoader extends Loader<String> {
    private final PdfPrintAdapter printAdapter;
    private final String title;

    public PdfPrintLoader(Context context, PdfPrintAdapter printAdapter, String title) {
        super(context);
        this.printAdapter = printAdapter;
        this.title = title;
    }

    @Override
    protected void onStartLoading() {
        final File dir = DirectoryRepository.from(getContext()).getPdfDir();
        printAdapter.write(new File(dir, title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf"),
                file -> deliverResult(file == null ? getContext().getString(R.string.pdf_not_saved)
                        : getContext().getString(R.string.pdf_saved, file.getPath())));
    }
}
