/*
 * Builds one Excel file for a named print type from a template and sends it to the configured
 * printer. The constructor first chooses the print route from the configured paper type, then
 * fills the template and stores the generated path in xlsFiles. printContent later hands that list
 * to either PdfPrintExcel or JacobPrintExcel, each given the same printer name and one copy.
 */
package fenbenia.print.xls;

import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.print.biz.MissPrintHint;
import fenbenia.util.AppUtil;
import fenbenia.util.PropUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.log4j.Logger;

public class XlsPrintServer implements IPrintServer {
  private static ParamBean myparam = ParamBean.getParam();
  private static Logger logger = Logger.getLogger(XlsPrintServer.class);
  public static String PRINT_PDF = "pdf";
  public static String PRINT_JACOB = "jacob";

  private String printMethod;

  private List<String> xlsFiles;

  /**
   * 现在做缺货打印,入口，要传入打印的类型，来确定打印方法和数据格式
   */
  public XlsPrintServer(String type) {
    // Paper type ids strictly between 700 and 799 print through PDF; e.g. 750 goes to PDF while
    // 700 or 799 stays on Jacob. This parse sits outside the try, so a missing or non-numeric
    // property makes the constructor throw.
    int paperid = Integer.parseInt(PropUtils.getProperty("config.properties", "print1_papertype"));
    this.printMethod = PRINT_JACOB;
    if (paperid > 700 && paperid < 799) {
      this.printMethod = PRINT_PDF;
    }

    try {
      xlsFiles = new ArrayList<String>();
      String dest = null;
      if ("missPrintHint".equals(type)) {
        dest = getMissPrintHintExcel();
      }
      if ("missPrintHintHA".equals(type)) {
        dest = getMissPrintHintHAExcel();
      }
      if ("test".equals(type)) {
        //测试
        dest = AppUtil.rootPath + "/xls/test.xls";
      }
      xlsFiles.add(dest);
    } catch (Throwable e) {
      // Errors while building the file are logged and swallowed, so the object is still created.
      logger.error("XlsPrintServer:" + e.getMessage(), e);
    }
  }

  /**
   * Fills the template's "lines" entry from MissPrintHint.getTodayMissLines() and writes into
   * ExcelPrinter's output directory. The HA variant uses the same file name, so each run replaces
   * the previous output.
   */
  String getMissPrintHintExcel() throws Exception {
    Map<String, List<String>> map = new HashMap<String, List<String>>();
    List<String> lines = MissPrintHint.getTodayMissLines();
    map.put("lines", lines);
    //模板文件
    String src = AppUtil.rootPath + "/xls/missPrintHint.xls";
    //临时文件
    String dest = ExcelPrinter.getDestDir() + "/missPrintHint.xls";

    XLSTransformer transformer = new XLSTransformer();
    transformer.transformXLS(src, map, dest);
    return dest;
  }

  /**
   * Same steps as getMissPrintHintExcel, with lines from getHAMissLines().
   */
  String getMissPrintHintHAExcel() throws Exception {
    Map<String, List<String>> map = new HashMap<String, List<String>>();
    List<String> lines = MissPrintHint.getHAMissLines();
    map.put("lines", lines);
    //模板文件
    String src = AppUtil.rootPath + "/xls/missPrintHint.xls";
    //临时文件
    String dest = ExcelPrinter.getDestDir() + "/missPrintHint.xls";

    XLSTransformer transformer = new XLSTransformer();
    transformer.transformXLS(src, map, dest);
    return dest;
  }

  @Override
  public void printContent() {
    // Any method other than "pdf", compared without case, prints through Jacob.
    if (PRINT_PDF.equalsIgnoreCase(this.printMethod)) {
      printByPdf();
    } else {
      printByJacob();
    }
  }//end of ==printContent()===

  void printByPdf() {
    PdfPrintExcel p = new PdfPrintExcel();
    p.setActivePrinter(PropUtils.getProperty("config.properties", "print1_name"));
    p.setXlsFileNames(this.xlsFiles);
    p.setCopies(1);
    p.printContent();
  }

  void printByJacob() {
    JacobPrintExcel p = new JacobPrintExcel();
    p.setActivePrinter(PropUtils.getProperty("config.properties", "print1_name"));
    p.setXlsFileNames(this.xlsFiles);
    p.setCopies(1);
    p.printContent();
  }

}//end of ==XlsPrintServer===
