/*
 * Turns a bill into an invoice report. getList drops flag-2 detail lines, collects their names and
 * prices into a note, and records whether any line has a positive quantity. getParam then adds
 * that note, a title chosen from the bill type and the return flag, and account names and numbers
 * read from kccaccount.xml under the application root. getList must run first, since getParam
 * reads the fields it sets. setFormat only forces landscape orientation.
 */
package fenbenia.print.jasper;

import fenbenia.bean.InvDet;
import fenbenia.util.AppUtil;
import fenbenia.util.DateHandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.OrientationEnum;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class KCCJasperPrinter extends JasperBasePrinter {

    private String specialgoods = ""; //特殊商品
    private boolean isback = true; //是否是退货

    @Override
    public Collection getList() {
        String findesc = "";
        List<InvDet> list = main.getDetails();
        //排除特价商品显示在备注里面
        int size = list.size();
        // Walking from the end keeps index removal from skipping lines. Removed lines still take
        // part in the return check below.
        for (int j = size - 1; j >= 0; j--) {
            InvDet det = list.get(j);
            if (det.getFlag() == 2) { //特价不能退换
                list.remove(j);
                // Each removed line appends "name: price元 ", so two such lines appear in the
                // reverse of their detail order.
                specialgoods += det.getName() + ": " + DateHandler.getSimpleShow(det.getPrice()) + "元 ";
            }
            //判断是否退货单
            if (det.getNum() > 0) {//如果有一个大于0的就不是退货单
                // isback stays true only when no line has a positive quantity, so an empty list
                // also counts as a return.
                isback = false;
            }
        }

        return list;
    }

    @Override
    public Map getParam() {
        Map map = super.getParam();
        map.put("specialgoods", specialgoods);
        map.put("printhead", main.getPrinthead());
        String billname = "INVOICE";
        if (main.getType() == 21) {
            if (isback) {
                billname = "退货单";
            } else {
                billname = "INVOICE";
            }
        } else if (main.getType() == 22) {
            billname = "进货单";
        } else if (main.getType() == 25) {
            billname = "调拨单";
        }
        map.put("billname", billname);

        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ex) {
            Logger.getLogger(KCCJasperPrinter.class.getName()).log(Level.WARNING, null, ex);
        }
        try {
            Document doc = reader.read(AppUtil.rootPath + "/kccaccount.xml");

            Element root = doc.getRootElement();
            // iterate through child elements of root
            for (Iterator it = root.elementIterator("account"); it.hasNext();) {
                Element ele = (Element) it.next();
                String idx = ele.attributeValue("id");
                map.put("accountname"+idx, ele.attributeValue("accountname"));
                map.put("accountno"+idx, ele.attributeValue("accountno"));
            }
        } catch (DocumentException ex) {
            Logger.getLogger(KCCJasperPrinter.class.getName()).log(Level.SEVERE, null, ex);
        }
        return map;
    }

    @Override
    public void setFormat(JasperPrint jasperPrint, JRAbstractExporter je) {
        jasperPrint.setOrientation(OrientationEnum.LANDSCAPE);
    }
}
