package fenbenia.print.xls;

import com.aspose.cells.PageSetup;
import com.aspose.cells.Workbook;

import fenbenia.bean.Constant;
import fenbenia.bean.ParamBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * PDF helpers for the PDF printers.
 */
public class PdfUtil {

    public static PDDocument loadDocument(String fPdf) throws IOException {
        return PDDocument.load(new File(fPdf));
    }

    /** Saves the workbook as a PDF on the paper of the settings' "Pdf打印Excel纸张" panel. */
    public static void convert(String xlsPath, String pdfPath) throws Exception {
        ParamBean p = ParamBean.getParam();
        // the settings window offers inch and cm; anything but inch is cm there
        double inch = Constant.PDF_PAPER_UNIT_INCH.equals(p.getPdf_paper_unit()) ? 1 : 2.54;
        Workbook wb = new Workbook(xlsPath);
        // Only the first worksheet gets the paper size and margins.
        PageSetup pageSetup = wb.getWorksheets().get(0).getPageSetup();
        pageSetup.setPaperSize(0);
        pageSetup.customPaperSize(p.getPdf_paper_width() / inch, p.getPdf_paper_height() / inch);
        pageSetup.setTopMarginInch(p.getPdf_paper_margin_top() / inch);
        pageSetup.setBottomMarginInch(p.getPdf_paper_margin_bottom() / inch);
        pageSetup.setLeftMarginInch(p.getPdf_paper_margin_left() / inch);
        pageSetup.setRightMarginInch(p.getPdf_paper_margin_right() / inch);
        // The stream is closed even when saving fails; a partly written PDF may remain.
        try (OutputStream out = new FileOutputStream(pdfPath)) {
            wb.save(out, 13);
        }
    }
}
