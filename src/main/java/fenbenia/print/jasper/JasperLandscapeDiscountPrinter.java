/*
 * Extends the landscape-named printer's rows with a pre-discount unit price and a rounded sum of
 * row totals stored on the bill.
 */
package fenbenia.print.jasper;

import fenbenia.bean.InvDet;
import fenbenia.util.ArithUtil;
import fenbenia.util.DateHandler;

import java.util.Collection;
import java.util.List;

public class JasperLandscapeDiscountPrinter extends JasperLandscapePrinter {
    @Override
    public Collection getList() {
            // The sum includes the blank filler row that the base getList may add.
            List<InvDet> list=(List<InvDet>)super.getList();
            
            //增加折前价
            double totalsum1 = 0;
            for (InvDet det : list) {
                totalsum1 = ArithUtil.add(totalsum1, det.getTotal());
                // There is no zero-discount guard here. Example: price 80 and discount 0.8 give
                // 100.
                det.setStdprice1(det.getPrice() / det.getDiscount());
            }
            // Rounds by formatting with showdf_simple and parsing the text back into a Double.
            totalsum1=new Double(DateHandler.showdf_simple.format(totalsum1));
            main.setTotalsum1(totalsum1);
            return list;
    }
}
