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
        empty.setName("noPages");
        empty.setPageWidth(595);
        empty.setPageHeight(842);
        long since = System.currentTimeMillis() - 1000;
        JRAbstractExporter je = new MyJRPrintServiceExporter();
        je.setParameter(JRExporterParameter.JASPER_PRINT, empty);
        je.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, PrinterUtil.getPrintService("PDF"));
        je.exportReport();
        PDDocument printed = PDDocument.load(StandIn.awaitPdf("noPages", since));
        assertEquals(1, printed.getNumberOfPages());
        printed.close();
    }
}
