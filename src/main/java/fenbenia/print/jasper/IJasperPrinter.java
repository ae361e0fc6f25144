/*
 * Contract for a report data source: supplies detail rows, verify rows and named parameters from
 * loaded XML content, and adjusts page orientation.
 */
package fenbenia.print.jasper;

import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JasperPrint;

public interface IJasperPrinter {
    Collection getList();
    Map getParam();
    void setFormat(JasperPrint jasperPrint,JRAbstractExporter exporter);
    void setContentXml(String contentXml);
    Collection getVerifyList();
}
