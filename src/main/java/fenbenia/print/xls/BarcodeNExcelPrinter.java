/*
 * Fills one workbook with all labels of a request and queues it for printing. setContentXml parses
 * the labels and calls genXls. genXls registers the workbook path in a static map keyed by start
 * time, fills the template with the label list, places a barcode JPEG and a fixed picture per
 * label, and marks the entry filled. getXls removes the entry with the smallest key. A printing
 * thread can therefore take a workbook before filling is done, and must wait on fillOk.
 */
package fenbenia.print.xls;

import fenbenia.bean.LabelBean;
import fenbenia.print.barcode.BarcodeUtil;
import fenbenia.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.krysalis.barcode4j.impl.AbstractBarcodeBean;

public class BarcodeNExcelPrinter extends ExcelPrinter {

    /**
     * Shared by all instances. Keys are "t" plus the start millis, ordered as strings. Two
     * requests started in the same millisecond share a key, and the later entry replaces the
     * earlier one.
     */
    private static final TreeMap<String, BarcodeNExcel> timeXlsMap = new TreeMap<String, BarcodeNExcel>();

    private List<LabelBean> list_label = null;
    private long tStart;
    private String key;

    public BarcodeNExcelPrinter(long tStart) {
        this.tStart = tStart;
        key = "t" + tStart;
    }

    @Override
    public void setContentXml(String contentXml) {
        try {
            list_label = BarcodeUtil.getList(contentXml);
            // An empty label list throws here and the error is logged; genXls never runs, so
            // nothing is queued.
            LabelBean label = list_label.get(0);
            logger.info("key=" + key + " " + label.getBarcode());
            genXls();
        } catch (Exception ex) {
            logger.error("ex=" + ex.getMessage(), ex);
        }
    }

    public void genXls() {
        if (list_label == null) {
            return;
        }
        try {
            String xlsFileName = getDestFileName("BarcodeN" +tStart);                
            BarcodeNExcel barcodeNExcel = new BarcodeNExcel();
            barcodeNExcel.xlsFileName=xlsFileName;
            synchronized (timeXlsMap) {
                // Queued before filling so a printer can already see the entry; fillOk stays false
                // until the pictures are in.
                timeXlsMap.put(key, barcodeNExcel);
            }

            Map params = new HashMap();
            params.put("labels", list_label);
            convertXLS(params, xlsFileName);

            replaceBarcodeTagWithJpg(xlsFileName);
            // If any step above fails, fillOk stays false and the waiting printer only moves on
            // after its timeout.
            barcodeNExcel.fillOk=true;
        } catch (Exception ex) {
            logger.error("ex=" + ex.getMessage(), ex);
        }
    }

    /**
     * Removes and returns the oldest queued workbook, which may come from another request than
     * this printer's. On an empty map firstKey throws, the error is logged and null is returned.
     */
    public BarcodeNExcel getXls() {
        BarcodeNExcel firstXls = null;
        try {
            synchronized (timeXlsMap) {
                String key = timeXlsMap.firstKey();
                firstXls = timeXlsMap.get(key);
                timeXlsMap.remove(key);
            }
        } catch (Exception ex) {
            logger.error("ex=" + ex.getMessage(), ex);
        }
        return firstXls;
    }

    @Override
    String getTemplate(int type) {
        String ret = AppUtil.rootPath + "/barcode_template.xls";
        String custom = myparam.custom_modefile;
        if (custom != null && custom.length() > 0) {
            ret = AppUtil.rootPath + "/barcode/" + custom + ".xls";
        }
        return ret;
    }

    /**
     * For example, the prefix BarcodeN1526286455700 gives destDir/BarcodeN1526286455700-<now>.xls.
     */
    String getDestFileName(String prefix) {
        long nowTime = System.currentTimeMillis();
        return destDir + "/" + prefix + "-" + nowTime + ".xls";
    }

    void replaceBarcodeTagWithJpg(String xlsFileName) throws Exception {
        List<ExcelPicTag> tags = new ArrayList<ExcelPicTag>();
        for (int i = 0; i < list_label.size(); i++) {
            LabelBean label = list_label.get(i);
            // Each label gets its own JPEG named with its index, for example
            // BarcodeN<tStart>-0-<now>.jpg.
            String jpgFileName = getDestFileName("BarcodeN" + tStart + "-" + i).replace("xls", "jpg");
            AbstractBarcodeBean bean = BarcodeUtil.getBarcodeBean(1.0F);
            BarcodeUtil.saveBarcodeAsJpeg(bean, label.getBarcode(), jpgFileName);

            // Tag names join the barcode with 条码 or 图一. ExcelPic compares these names with the
            // text of the filled cells, so each label's pictures go to that label's cells.
            ExcelPicTag tag = new ExcelPicTag(label.getBarcode() + "条码");
            tag.setAlign(ExcelPicTag.ALIGN_M);
            tag.setPic(jpgFileName);
            tags.add(tag);

            String pic = AppUtil.rootPath + "/pic/图一.jpg";
            tag = new ExcelPicTag(label.getBarcode() + "图一");
            tag.setAlign(ExcelPicTag.ALIGN_M);
            tag.setPic(pic);
            tags.add(tag);
        }
        super.addPicTags(tags);

        ExcelPic excelPic = new ExcelPic(tags, xlsFileName, xlsFileName);
        excelPic.replace(false);
    }
}
