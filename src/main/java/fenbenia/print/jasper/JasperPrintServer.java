/*
 * Prints a bill through JasperReports. The paper type picks a JasperBasePrinter subclass that is
 * given the bill XML. That printer supplies the detail rows, the report parameters and the format
 * for a .jrxml template, which is loaded, compiled, filled and sent to a named print service. The
 * XML constructor prepares the printer and paper, and printContent then fills and exports the
 * chosen template printnum times. The no-argument constructor instead points at a fixed test
 * template, which printContent fills with no rows and no parameters. Failures while building or
 * printing are caught and logged, not thrown to the caller.
 */
package fenbenia.print.jasper;

import fenbenia.bean.Paper;
import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.print.PrintContext;
import fenbenia.util.AppUtil;
import fenbenia.util.DateHandler;
import fenbenia.util.PaperUtil;
import fenbenia.util.PrinterUtil;
import fenbenia.util.PropUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.export.MyJRPrintServiceExporter;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.log4j.Logger;

public class JasperPrintServer implements IPrintServer {

    /**
     * Both constructors overwrite this value; it is passed as-is to PrinterUtil.getPrintService
     * when exporting.
     */
    private String printerName = "default";
    /**
     * Created by reflection from the paper's service class name. It stays null if construction
     * fails, and printContentBiz then throws on first use and logs that exception.
     */
    private JasperBasePrinter printer = null;
    /**
     * Looked up by typeid; it gives the service class and the template names used by
     * printContentBiz.
     */
    private Paper paper;
    /**
     * Set only by the no-argument constructor; a non-null value sends printContent down the direct
     * path.
     */
    private String directPrintJasper; //无关的内容直接打印 
    private static Logger logger = Logger.getLogger(JasperPrintServer.class);

    /**
     * If typeid has no entry in PaperUtil.map_paper, paper is null, the exception is caught and
     * logged, and both paper and printer remain null.
     */
    public JasperPrintServer(String contentXml, String printerName, int typeid) {
        this.printerName = printerName;
        try {
            paper = PaperUtil.map_paper.get(typeid);
            String svc = paper.getSvc();
            //处理用户自定义表格，暂时先写死
            if (paper.getId() == 0) {
                ParamBean param = ParamBean.getParam();
                if (param.getCustom_crosstab() == 1) {
                    svc = "fenbenia.print.jasper.JasperLandscapeSizeheadPrinter";
                }
            }
            // The named class needs a public no-argument constructor and must extend
            // JasperBasePrinter, otherwise the reflection or the cast throws and is logged below.
            printer = (JasperBasePrinter) Class.forName(svc).newInstance();
            printer.setContentXml(contentXml);
        } catch (Throwable e) {
            // Only the message is logged, without the stack trace. A later printContent call then
            // fails inside its own catch.
            logger.error("JasperPrintServer:" + e.getMessage());
        }
    }

    /**
     * Used for a test print: the printer name comes from the print1_name key in config.properties
     * and the template is fixed. Paper and printer stay null, so this instance must not take the
     * business path.
     */
    public JasperPrintServer() {
        printerName = PropUtils.getProperty("config.properties", "print1_name");
        directPrintJasper = AppUtil.rootPath + "/jasper/jasperTest.jrxml";

    }

    @Override
    public void printContent() {
        // Instances built from XML never set directPrintJasper, so they always go to
        // printContentBiz.
        if (directPrintJasper == null) {
            printContentBiz();
        } else {
            printContentDirect();
        }

    }

    void printContentDirect() {
        try {
            // The report is filled from an empty bean collection and an empty parameter map, so
            // only the template's static content prints.
            Collection datasource = new ArrayList();
            Map parameters = new HashMap();
            JRBeanCollectionDataSource beanColDataSource = new JRBeanCollectionDataSource(datasource);

            JasperDesign jasperDesigner = JRXmlLoader.load(new File(directPrintJasper));
            // The template is read and compiled again on every call; nothing is cached between
            // prints.
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesigner);

            logger.debug("printer name:" + printerName);

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, beanColDataSource);
            PrintService printService = PrinterUtil.getPrintService(printerName);
            //输出
            JRAbstractExporter je = new MyJRPrintServiceExporter();
            je.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            je.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
            // Exactly one copy is exported; neither setFormat nor printnum applies on this path.
            je.exportReport();
        } catch (Throwable e) {
            // The error is logged with its stack trace and its localized message is also appended
            // to the print context log.
            logger.error(e.getMessage(), e);
            PrintContext.appendLogLine(e.getLocalizedMessage());
        }
    }

    void printContentBiz() {
        try {
            String modefile = paper.getModefile();
            boolean allotPortait = false; //分货单模板是否为竖版
            // Type 25 uses modefile2 when it is set, and a name containing "Portait" marks it for
            // the orientation override below. Type 160 uses modefileDis when set. Any other type,
            // or a missing alternate, keeps modefile.
            if (printer.getMain().getType() == 25 && paper.getModefile2() != null) {
                modefile = paper.getModefile2();
                if (modefile.contains("Portait")) {
                    allotPortait = true;
                }
            } else if (printer.getMain().getType() == 160 && paper.getModefileDis() != null) {
                modefile = paper.getModefileDis();
            }

            // For paper id 0 the custom template from ParamBean replaces whatever was chosen
            // above, including the type 25 and 160 alternates, while allotPortait keeps its value.
            if (paper.getId() == 0) {
                ParamBean param = ParamBean.getParam();
                modefile = param.getCustom_modefile();
            }
            // modefile is a base name and ".jrxml" is appended at load time; for example, modefile
            // "sale" resolves to rootPath/jasper/sale.jrxml.
            String sourceFileName = AppUtil.rootPath + "/jasper/" + modefile;
            // getList must run before getParam. KBBJasperPrinter sums favorable and
            // KCCJasperPrinter fills specialgoods and isback inside getList, and their getParam
            // puts those fields into the map.
            Collection datasource = printer.getList();
            Map parameters = printer.getParam();

            // "now" is the time of printing formatted with DateHandler.sdf, not a date taken from
            // the bill.
            parameters.put("now", DateHandler.sdf.format(new Date()));

            JRBeanCollectionDataSource beanColDataSource = new JRBeanCollectionDataSource(datasource);
            //增加打印验证
            JRBeanCollectionDataSource verifyDataSource = new JRBeanCollectionDataSource(printer.getVerifyList());
            // The verify rows travel as a separate bean data source inside the parameters, apart
            // from the main rows filled below.
            parameters.put("verifyDataSource", verifyDataSource);

            logger.debug("modefile:" + sourceFileName);

            //设置子报表路径
            parameters.put("SUBREPORT_DIR", AppUtil.rootPath + "/jasper/");
            JasperDesign jasperDesigner = JRXmlLoader.load(new File(sourceFileName + ".jrxml"));
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesigner);

            logger.debug("printer name:" + printerName);

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, beanColDataSource);
            PrintService printService = PrinterUtil.getPrintService(printerName);
            //输出
            JRAbstractExporter je = new MyJRPrintServiceExporter();
            je.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            je.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);

            // Runs before any export, so the printer's orientation and exporter settings apply to
            // every copy. KBBJasperPrinter sets portrait here and KCCJasperPrinter sets landscape.
            printer.setFormat(jasperPrint, je);

            // Applied after setFormat, so a portrait allot template is printed landscape even when
            // setFormat chose portrait.
            if (allotPortait) {
                jasperPrint.setOrientation(OrientationEnum.LANDSCAPE);
            }
            // Each pass exports the same filled report again: printnum 2 gives two identical
            // copies, and printnum 0 prints nothing.
            for (int i = 0; i < printer.getPrintnum(); i++) {
                je.exportReport();
            }
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            PrintContext.appendLogLine(e.getLocalizedMessage());
        }
    }

    /**
     * Manual run: builds a sample type 21 bill and prints it with paper type 52 on the printer
     * named "default".
     */
    public static void main(String[] args) {
        String xml = "<?xml version='1.0' encoding='UTF-8'?><main id='5607' samemat_diffprice='0'  epid='9427' balance='-3730' version='7.2112' printnum='1' type='21' optime='2016-08-27'  clientname='\u793a\u4f8b\u5ba2\u6237' clientaddr='13800000000 \u793a\u4f8b\u5730\u5740' sellername='\u793a\u4f8b\u5458\u5de5(001)'  invalidflag='0'  printhead='\u793a\u4f8b\u5546\u884c' dwaddr='\u793a\u4f8b\u5730\u57401\u53f7'  accountname='\u5f20\u4e09'  accountno='\u519c\u884c\uff1a0000 0000 0000 0000 000' accountname2='\u5f20\u4e09'  accountno2='\u6c11\u751f\uff1a0000 0000 0000 0001' accountname3='\u5f20\u4e09'  accountno3='\u4fe1\u7528\u793e\uff1a0000 0000 0000 0002' accountname4='\u674e\u56db'  accountno4='' accountname5=''  accountno5='' accountname6=''  accountno6='' dwphone='0000-00000000' dwmobile='13800000001' printfooter='\u5982\u9700\u65f6\u523b\u5173\u6ce8\u65b0\u6b3e\uff0c\u8bf7\u52a0\u5fae\u4fe1\u53f7\u201cexample_wechat\u201d\u63d0\u9192\uff1a\u94b1\u6b3e\u3001\u4ef6\u6570\u8bf7\u5f53\u9762\u70b9\u6e05\uff0c\u79bb\u5e97\u6982\u4e0d\u8d1f\u8d23\u3002\u8865\u8fc7\u8d27\u7684\u4e00\u5f8b\u4e0d\u6362\u4e0d \uff0c\u8bf7\u60a8\u614e\u91cd\u8865\u8d27\uff0c\u76f8\u4e92\u7406\u89e3\uff01' rem='' oper='\u7ba1\u7406\u5458' discountedpricemode='0' discountmode='0' clientid='2050127' serverurl='203.0.113.10:8085' salessizehead='0' maxsizenum='12' printtagprice='0' invid='10807'  lastbalance='-3730.00'  isclientformat='0'  cash='0'  card='0' daishou='0' remit='0'  verifysum='0'  totalnum='67' totalsum='3730' cardname='' remitname='' balancetype='1' paymethod='1'  printdetrem='1'  gprotype='2'  ><det code='\u946b\u6d69\u713616AX058' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='90.00'  stdpricetype='1'  color='\u7eff\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u7231\u7f8e\u5973\u738b16AA035' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='160.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u8fea\u601d\u973216AD042' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='150.00'  stdpricetype='1'  color='\u84dd\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u767b\u742616AD008' name='\u8fde\u8863\u88d9' num='5' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='190.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u5609\u4e1d\u4e3d16Aj048' name='\u5957\u88c5' num='3' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='160.00'  stdpricetype='1'  color='\u6df1\u7ea2' size='\u5747\u7801'  secondsale='1' rem='\u4ee3\u5356' /><det code='\u96c5\u8fbe\u4e1d\u59ae16AY093' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='160.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u7231\u7f8e\u5973\u738b16AA031-B' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='150.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u4f0a\u4eba\u4e3d\u56ed16AY058' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='160.00'  stdpricetype='1'  color='\u767d\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u4f0a\u4eba\u4e3d\u56ed16AY058' name='\u8fde\u8863\u88d9' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='160.00'  stdpricetype='1'  color='\u6854\u7ea2' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u4f0a\u4eba\u4e3d\u56ed16AL051' name='\u8fde\u8863\u88d9' num='3' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='170.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u5723\u9526\u5a9b16AS060' name='\u5355\u4ef6' num='5' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='130.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u6b27\u838e\u7f8e\u4e9a16AO017' name='\u4e0a\u8863' num='4' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='100.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u6b27\u838e\u7f8e\u4e9a16AO017' name='\u4e0a\u8863' num='4' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='100.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u4ed9\u59ff\u97f516AX049' name='\u4e24\u4ef6\u5957' num='4' discount='1.000' flag='0' stdprice='60.000'  price='60' stdprice1='150.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u4ee3\u5356' /><det code='\u96c5\u8fbe\u4e1d\u59ae16AY072' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='150.00'  stdpricetype='1'  color='\u9152\u7ea2' size='\u5747\u7801'  secondsale='1' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u767b\u742616AD092' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='130.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u767b\u742616AD092' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='130.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u7231\u6155\u4e39\u522916AA065' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='120.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u767b\u742616AD010' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='170.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u767b\u742616AD010' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='170.00'  stdpricetype='1'  color='\u7ea2\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u5723\u67cf\u59ff16AS022' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='150.00'  stdpricetype='1'  color='\u7eff\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u5723\u67cf\u59ff16AS019' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='130.00'  stdpricetype='1'  color='\u7c89\u7ea2' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u6362' /><det code='\u767b\u742616AD095' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='150.00'  stdpricetype='1'  color='\u9ed1\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u9526\u5a67\u5a9b16AJ008' name='T\u6064' num='1' discount='1.000' flag='0' stdprice='40.000'  price='40' stdprice1='140.00'  stdpricetype='1'  color='\u767d\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /><det code='\u56db\u5b63\u4f0a\u7ea216AS055' name='\u8fde\u8863\u88d9' num='1' discount='1.000' flag='0' stdprice='50.000'  price='50' stdprice1='110.00'  stdpricetype='1'  color='\u84dd\u8272' size='\u5747\u7801'  secondsale='' rem='\u7279\u4ef7\u4e0d\u9000\u4e0d\u6362' /></main>";
        // If type 52 is not registered, the constructor logs one failure and printContent logs a
        // second one.
        new JasperPrintServer(xml, "default", 52).printContent();
    }
}
