/*
 * Uses base report data and forces landscape orientation on every JasperPrint.
 */
package fenbenia.print.jasper;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.OrientationEnum;

public class JasperPortaitPrinter extends JasperBasePrinter {

    @Override
    public void setFormat(JasperPrint jasperPrint,JRAbstractExporter exporter)
    {
        jasperPrint.setOrientation(OrientationEnum.LANDSCAPE);
    }

}
