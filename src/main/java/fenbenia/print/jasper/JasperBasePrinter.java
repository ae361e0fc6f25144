/*
 * Turns bill XML into the data a JasperReports template needs. setContentXml parses the XML into
 * the shared InvMain `main` and must run first. getList then rewrites the detail rows and the
 * summary lines in `main`, and getParam flattens `main` into a parameter map. getParam joins
 * fininfoList and reads totalsum, so its values include getList's adjustments only when getList
 * runs before it. setFormat leaves the JasperPrint untouched, and subclasses override it to set
 * orientation.
 */
package fenbenia.print.jasper;

import fenbenia.bean.InvDet;
import fenbenia.bean.InvMain;
import fenbenia.util.AppUtil;
import fenbenia.util.ArithUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.PropUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JasperBasePrinter implements IJasperPrinter {

    private static Logger logger = Logger.getLogger(JasperBasePrinter.class);

    protected String contentXml;

    public String getContentXml() {
        return contentXml;
    }

    /**
     * Starts as an empty bean, so getters return defaults when parsing fails or setContentXml is
     * never called.
     */
    protected InvMain main = new InvMain();

    /**
     * Defaults to 1 and changes only when the parsed bean carries a non-empty printnum.
     */
    private int printnum=1;

    public int getPrintnum() {
        return printnum;
    }

    public void setPrintnum(int printnum) {
        this.printnum = printnum;
    }
    /**
     * Keeps the raw XML even when conversion fails. Any failure, including a non-numeric printnum
     * in Integer.parseInt, is only logged. `main` and printnum then keep their earlier values.
     */
    public void setContentXml(String contentXml) {

        this.contentXml = contentXml;
        try {
            main = AppUtil.convertBean(contentXml);
            if(main.getPrintnum()!=null&&main.getPrintnum().length()>0)
                printnum=Integer.parseInt(main.getPrintnum());
        } catch (Exception ex) {
            logger.error(ex.getMessage(),ex);
        }
    }

    public InvMain getMain() {
        return main;
    }


    /**
     * Mutates `main` and its detail list in place and returns that same list, so the rows and
     * totals seen later by getParam are the rewritten ones.
     */
    public Collection getList() {
        //重新计算总金额
        double totalSum = main.getTotalsum();
        List<InvDet> list = main.getDetails();
        // Bill types 21, 22 and 99 move flag-2 rows out of the table into the summary lines.
        if (main.getType() == 21 || main.getType() == 22||main.getType()==99) {
            double othercost = 0;
            int idx = 1;
            // Walking backwards lets remove(j) run without skipping rows. Each moved row is
            // inserted at index 1, which leaves them in their original order after slot 0. add(1,
            // …) needs fininfoList to already hold at least one entry, otherwise it throws.
            for (int j = list.size() - 1; j >= 0; j--) {
                InvDet det = list.get(j);
                if (det.getFlag() == 2) {
                    main.getFininfoList().add(idx,det.getName() + ":" + DateHandler.getSimpleShow(det.getPrice()) + "元");
                    // The deduction sums each row's total, but the summary text shows its price.
                    othercost = ArithUtil.add(othercost, det.getTotal());
                    list.remove(j);
                }
            }

            // Renumbers the remaining rows 1..n so the gaps left by removed rows close.
            for (int j = 0; j < list.size(); j++) {
                InvDet det = list.get(j);
                det.setIdx(j + 1);
            }

            // Example: totalsum 500 with flag-2 totals 20 and 30 gives 450.
            main.setTotalsum(ArithUtil.sub(totalSum, othercost));
            // Slot 0 is overwritten with the recomputed total, or appended when the summary list
            // is empty. This runs only when detail rows remain.
            if(list.size()>0)
                if (main.getFininfoList().size() > 0) {
                    main.getFininfoList().set(0, "本单额:" + DateHandler.getSimpleShow(main.getTotalsum()) + "元");

                } else {
                    main.getFininfoList().add("本单额:" + DateHandler.getSimpleShow(main.getTotalsum()) + "元");
                }
        }
        // Adds one blank row, so the returned collection is never empty.
        if (list.size() == 0) {
            InvDet det = new InvDet();
            det.setCode("");
            det.setName("");
            det.setColor("");
            det.setSize("");
            list.add(det);
        }
        return list;
    }

    public Map getParam() {
        String findesc = "";
        // Every summary line gets a trailing space, including the last.
        for (int i = 0; i < main.getFininfoList().size(); i++) {
            findesc += main.getFininfoList().get(i) + " ";
        }
        main.setFindesc(findesc);

        Map map = new HashMap();
        try {
            // getFields returns only public fields, so only those reach the template, keyed by
            // field name.
            Field[] fields = InvMain.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                map.put(f.getName(), f.get(main));
            }
        } catch (Exception ex) {
            logger.error("error:",ex);
        }

        // `accountinfo` collects all six name/number pairs, accountinfo1 collects pairs 1, 3 and
        // 5, and accountinfo2 collects pairs 2, 4 and 6. A line break is added only before a
        // non-blank name. Example: with only pairs 1 and 2 set, accountinfo is "N1 A1\r\nN2 A2",
        // accountinfo1 is "N1 A1" and accountinfo2 is "N2 A2".
        String accountinfo = "";
        String accountinfo1 = "";
        String accountinfo2 = "";
        if (StringUtils.isNotBlank(main.getAccountname())) {
            accountinfo += main.getAccountname() + " ";
            accountinfo1 += main.getAccountname() + " ";
        }
        if (StringUtils.isNotBlank(main.getAccountno())) {
            accountinfo += main.getAccountno();
            accountinfo1 += main.getAccountno();
        }
        if (StringUtils.isNotBlank(main.getAccountname2())) {
            accountinfo += "\r\n";
            accountinfo += main.getAccountname2() + " ";
            accountinfo2 += main.getAccountname2() + " ";
        }
        if (StringUtils.isNotBlank(main.getAccountno2())) {
            accountinfo += main.getAccountno2();
            accountinfo2 += main.getAccountno2();
        }
        if (StringUtils.isNotBlank(main.getAccountname3())) {
            accountinfo += "\r\n";
            accountinfo += main.getAccountname3() + " ";
            accountinfo1 += "\r\n";
            accountinfo1 += main.getAccountname3() + " ";
        }
        if (StringUtils.isNotBlank(main.getAccountno3())) {
            accountinfo += main.getAccountno3();
            accountinfo1 += main.getAccountno3();
        }
        if (StringUtils.isNotBlank(main.getAccountname4())) {
            accountinfo += "\r\n";
            accountinfo2 += "\r\n";
            accountinfo += main.getAccountname4() + " ";
            accountinfo2 += main.getAccountname4() + " ";
        }
        if (StringUtils.isNotBlank(main.getAccountno4())) {
            accountinfo += main.getAccountno4();
            accountinfo2 += main.getAccountno4();
        }
        if (StringUtils.isNotBlank(main.getAccountname5())) {
            accountinfo += "\r\n";
            accountinfo += main.getAccountname5() + " ";
            accountinfo1 += "\r\n";
            accountinfo1 += main.getAccountname5() + " ";
        }
        if (StringUtils.isNotBlank(main.getAccountno5())) {
            accountinfo += main.getAccountno5();
            accountinfo1 += main.getAccountno5();
        }
        if (StringUtils.isNotBlank(main.getAccountname6())) {
            accountinfo += "\r\n";
            accountinfo2 += "\r\n";
            accountinfo += main.getAccountname6() + " ";
            accountinfo2 += main.getAccountname6() + " ";
        }
        if (StringUtils.isNotBlank(main.getAccountno6())) {
            accountinfo += main.getAccountno6();
            accountinfo2 += main.getAccountno6();
        }

        map.put("accountinfo", accountinfo);
        map.put("accountinfo1", accountinfo1);
        map.put("accountinfo2", accountinfo2);
        // Bill types not listed get an empty bill name.
        String billname = "";
        if (main.getType() == 21) {
            billname = "销售单";
        } else if (main.getType() == 22) {
            billname = "进货单";
        } else if (main.getType() == 25) {
            billname = "调拨单";
        } else if (main.getType()==28){
            billname = "发货单";
        } else if (main.getType()==99){
            billname = "销售订货单";
        } else if (main.getType()==160){
            billname = "配货单";
        }
        String hideslhlogo = PropUtils.getProperty("config.properties", "hideslhlogo");
        
        // The version stays empty when the config flag is "1" or the version is blank or the
        // literal text "null". Otherwise a fixed label is prefixed to it.
        if("1".equals(hideslhlogo)||StringUtils.isBlank(main.getVersion())||"null".equals(main.getVersion()))
            map.put("version","");
        else
            map.put("version", "商陆花苹果iPad版V" + main.getVersion());            
        map.put("billname", billname);
        map.put("printhead1", main.getPrinthead());
        map.put("printhead", main.getPrinthead() + billname);
        map.put("rootPath", AppUtil.rootPath);
        map.put("now", DateHandler.sdf.format(new Date()));
        // The key is present only when verify rows exist, and is otherwise absent rather than "0".
        if(main.getVerifydetails().size()>0)
            map.put("hasverifydetail","1");
        return map;
    }

    public void setFormat(JasperPrint jasperPrint, JRAbstractExporter exporter) {
    }

    public Collection getVerifyList() {
        return main.getVerifydetails();
    }
}
