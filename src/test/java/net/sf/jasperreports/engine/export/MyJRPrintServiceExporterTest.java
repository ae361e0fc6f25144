/*
 * Checks that MyJRPrintServiceExporter, given a JasperPrint with no pages, still prints one blank
 * page of the report's 400x300 pt size on the "PDF" print service.
 */
package net.sf.jasperreports.engine.export;

import static org.junit.Assert.assertEquals;

import fenbenia.StandIn;
import fenbenia.util.PrinterUtil;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

public class MyJRPrintServiceExporterTest {

    @Test
    public void reportWithNoPagesPrintsOneBlankPage() throws Exception {
        JasperPrint empty = new JasperPrint();
        empty.setPageWidth(400);
        empty.setPageHeight(300);
        long since = System.currentTimeMillis() - 1000;
        JRAbstractExporter je = new MyJRPrintServiceExporter();
        je.setParameter(JRExporterParameter.JASPER_PRINT, empty);
        je.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, PrinterUtil.getPrintService("PDF"));
        je.exportReport();
        // ours: the report's 400x300 pt page
        PDDocument printed = StandIn.awaitPdf(since, doc -> doc.getPage(0).getMediaBox().getWidth() == 400);
        // awaitPdf picks this job by its 400 pt width; the count shows exactly one page was
        // printed.
        assertEquals(1, printed.getNumberOfPages());
        printed.close();
    }
}
