package net.sf.jasperreports.engine.export;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

/**
 * The print service exporter of JasperReports, except that a report with no pages prints one
 * blank page (the stock exporter fails on it with "Null range specified").
 */
public class MyJRPrintServiceExporter extends JRPrintServiceExporter {

    @Override
    public void exportReport() throws JRException {
        JasperPrint jasperPrint = (JasperPrint) getParameter(JRExporterParameter.JASPER_PRINT);
        if (jasperPrint.getPages().isEmpty()) {
            // The blank page is added to the caller's JasperPrint itself, so it stays there after
            // the export.
            jasperPrint.addPage(new JRBasePrintPage());
        }
        super.exportReport();
    }
}
