package fenbenia.print.xls;

import fenbenia.print.PrintContext;
import fenbenia.print.pdf.PdfServer;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * JacobPrintExcel's job without Excel: each file is made a PDF on the settings' PDF paper
 * (PdfUtil.convert) and printed with PDFBox the way PdfServer prints.
 */
public class PdfPrintExcel extends JacobPrintExcel {
    private static Logger logger = Logger.getLogger(PdfPrintExcel.class);

    @Override
    public void printContent() {
        print(xlsFileNames, activePrinter, copies);
    }

    static void print(List<String> xlsFileNames, String printerName, int copies) {
        try {
            for (String fileName : xlsFileNames) {
                String fPdf = fileName + ".pdf";
                PdfUtil.convert(fileName, fPdf);
                try (PDDocument doc = PdfUtil.loadDocument(fPdf)) {
                    PdfServer.print(doc, copies, printerName);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            PrintContext.appendLogLine("pdf 打印Excel失败：" + e.getMessage());
        }
    }
}
