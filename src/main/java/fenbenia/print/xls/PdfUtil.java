package fenbenia.print.xls;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * PDF helpers for the PDF printers.
 */
public class PdfUtil {

    public static PDDocument loadDocument(String fPdf) throws IOException {
        return PDDocument.load(new File(fPdf));
    }
}
