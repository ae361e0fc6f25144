/*
 * Fills the barcode Excel template once per label and puts a barcode picture into each workbook.
 * For each label, setContentXml fills a new .xls with the label under the name "z". It then
 * renders the label's barcode to a JPEG and places it at the template's 条码 cell. An exception
 * stops the remaining labels and is only logged.
 */
package fenbenia.print.xls;

import fenbenia.bean.LabelBean;
import fenbenia.print.barcode.BarcodeUtil;
import fenbenia.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.krysalis.barcode4j.impl.AbstractBarcodeBean;

public class BarcodeExcelPrinter extends ExcelPrinter {

    @Override
    public void setContentXml(String contentXml) {
        try {
            List<LabelBean> list_label = BarcodeUtil.getList(contentXml);
            for (int i = 0; i < list_label.size(); i++) {
                LabelBean label = list_label.get(i);
                Map params = new HashMap();
                params.put("z", label);

                // The loop index plus the current time keeps the files of one batch apart, even
                // within the same millisecond.
                String xlsFileName = getDestFileName(i);
                convertXLS(params, xlsFileName);

                String barcode = label.getBarcode();
                logger.debug("条码=" + barcode + ",i=" + i);
                // A label without a barcode keeps its filled workbook with the 条码 text still in
                // the cell.
                if (barcode != null && barcode.length() > 0) {
                    replaceBarcodeTagWithJpg(xlsFileName, barcode);
                }
            }
        } catch (Exception ex) {
            logger.error("ex=" + ex.getMessage(), ex);
        }
    }

    @Override
    String getTemplate(int type) {
        // With no custom_modefile the default template is used. Otherwise the template is
        // barcode/<name>.xls under the app root, for example "A1" gives barcode/A1.xls.
        String ret = AppUtil.rootPath + "/barcode_template.xls";
        String custom = myparam.custom_modefile;
        if (custom != null && custom.length() > 0) {
            ret = AppUtil.rootPath + "/barcode/" + custom + ".xls";
        }
        return ret;
    }

    String getDestFileName(int i) {
        long nowTime = System.currentTimeMillis();
        return destDir + "/" + i + "-" + nowTime + ".xls";
    }

    void replaceBarcodeTagWithJpg(String xlsFileName, String barcode) throws Exception {
        // Every "xls" in the path is replaced, for example .../3-1526286455700.xls becomes
        // .../3-1526286455700.jpg.
        String jpgFileName = xlsFileName.replace("xls", "jpg");
        AbstractBarcodeBean bean = BarcodeUtil.getBarcodeBean(1.0F);
        BarcodeUtil.saveBarcodeAsJpeg(bean, barcode, jpgFileName);

        List<ExcelPicTag> tags = new ArrayList<ExcelPicTag>();
        ExcelPicTag tag = new ExcelPicTag("条码");
        tag.setAlign(ExcelPicTag.ALIGN_M);
        tag.setPic(jpgFileName);
        tags.add(tag);

        ExcelPic excelPic = new ExcelPic(tags, xlsFileName, xlsFileName);
        // Input and output are the same file, so the workbook is rewritten in place; false keeps
        // the picture at its anchor size.
        excelPic.replace(false);
    }
}
