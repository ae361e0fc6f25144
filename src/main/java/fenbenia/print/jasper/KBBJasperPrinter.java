package fenbenia.print.jasper;

import fenbenia.bean.InvDet;
import fenbenia.util.ArithUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.OrientationEnum;

/**
 * Printer for KBB bills: the discount lines with code "00000" are taken out of the details and
 * their total passed to the template as the "favorable" parameter.
 */
public class KBBJasperPrinter extends JasperBasePrinter {

    @Override
    public void setFormat(JasperPrint jasperPrint, JRAbstractExporter je) {
        jasperPrint.setOrientation(OrientationEnum.PORTRAIT);
        super.setFormat(jasperPrint, je);
    }
    double favorable = 0;

    @Override
    public Collection getList() {
        //去掉优惠的明细
        List<InvDet> list = main.getDetails();
        double totalsum = main.getTotalsum();
        // The loop iterates backwards, so removing an item does not skip the next one. If there
        // are several discount lines, favorable is the sum of their totals.
        for (int i = list.size() - 1; i >= 0; i--) {
            InvDet det = list.get(i);
            if ("00000".equals(det.getCode())) {
                favorable = ArithUtil.add(favorable, det.getTotal());
                list.remove(i);
            }
        }
        // totalsum is read before the loop and written back after it. Removing details therefore
        // leaves the bill total as it was.
        main.setTotalsum(totalsum);
        return list;
    }

    @Override
    public Map getParam() {
        Map map = super.getParam();
        map.put("favorable", favorable);
        // The sign of lastbalance is flipped for display. For example, a stored -3730 is shown as
        // 3730, and 0 as 0 (not -0).
        map.put("lastbalance", 0 - main.getLastbalance());
        return map;
    }
}
