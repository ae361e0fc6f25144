/*
 * Prints one bill through an Excel template chosen by paper id. The constructor looks up the paper
 * and creates the printer class it names by reflection. It hands that printer the paper id and
 * content XML, then takes from it the list of generated xls files and a copy count, which a
 * positive global printnum overrides. Any failure there is logged and replaced by a one-copy error
 * workbook built from a template. printContent then sends the files either through PdfPrintExcel
 * or through the inherited COM printing of JacobPrintExcel, depending on the paper id.
 */
package fenbenia.print.xls;

import fenbenia.bean.Paper;
import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.print.PrintContext;
import fenbenia.util.AppUtil;
import fenbenia.util.PaperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.log4j.Logger;

public class ExcelPrintServer extends JacobPrintExcel implements IPrintServer {
    /**
     * Global parameters, read once when the class loads; their printnum overrides the per-paper
     * copy count.
     */
    private static ParamBean myparam = ParamBean.getParam();
    private static Logger logger = Logger.getLogger(ExcelPrintServer.class);
    /**
     * Kept only to choose the print route in printContent.
     */
    private int paperId;

    public ExcelPrintServer(String contentXml, String printerName, int paperId) {
        this.paperId = paperId;
        // Set before the try so the error workbook also goes to the requested printer; a null name
        // keeps the inherited default.
        setActivePrinter(printerName);
        try {
            // If no paper is found, the null paper makes getSvc throw, and the catch below swaps
            // in the error workbook.
            Paper paper = PaperUtil.map_paper.get(paperId);
            String svc = paper.getSvc();
            // The svc text is a class name; the class needs a public no-argument constructor and
            // must be an ExcelPrinter, or the resulting exception ends in the catch below.
            ExcelPrinter printer = (ExcelPrinter) Class.forName(svc).newInstance();
            printer.setPaperId(paperId);
            printer.setContentXml(contentXml);
            // The paper id and XML are handed over first, then the file list is read from the same
            // printer object.
            setXlsFileNames(printer.getXlsFileNames());
            setCopies(printer.getPrintnum());
            // Example: a printer count of 2 with printnum 0 keeps 2; printnum 3 prints 3 copies
            // instead.
            int copies = myparam.printnum;
            if (copies > 0) {
                setCopies(copies);
            }
        } catch (Throwable e) {
            String msg = "ExcelPrintServer:" + e.getMessage();
            logger.error(msg, e);
            PrintContext.appendLogLine(msg);
            // The exception message is what appears on the printed error sheet.
            setErrorExcel(e.getMessage());
        }
    }

    /**
     * 如果出现异常无法打印excel，生成错误模板让用户能立刻明白至少有个坏了，而不是友好的傻等
     */
    private void setErrorExcel(String error) {
        // The template gets a single entry, the failure message under the key error.
        Map<String, String> errorMap = new HashMap<String, String>();
        errorMap.put("error", error);
        try {
            // The template is read from the xls folder under the application root, and the filled
            // copy goes to the printer's destination directory.
            String src = AppUtil.rootPath + "/xls/error.xls";
            // Each failure writes the same file name, overwriting the previous error workbook.
            String dest = ExcelPrinter.getDestDir() + "/error.xls";
            XLSTransformer transformer = new XLSTransformer();
            transformer.transformXLS(src, errorMap, dest);
            List<String> xlsFiles = new ArrayList<String>();
            xlsFiles.add(dest);
            // The error workbook replaces any files set earlier and is printed once, whatever copy
            // counts were set before.
            setXlsFileNames(xlsFiles);
            setCopies(1);
        } catch (Throwable e) {
            String msg = "ExcelPrintServer:" + e.getMessage();
            logger.error(msg, e);
            PrintContext.appendLogLine(msg);
        }
    }

    @Override
    public void printContent() {
        // Papers 701-798 print through PDF, by XlsPrintServer's rule; the others through Excel.
        if (paperId > 700 && paperId < 799) {
            // Passes the inherited file list, printer name and copy count unchanged.
            PdfPrintExcel.print(xlsFileNames, activePrinter, copies);
        } else {
            // Opens each file in Excel over COM and prints it there.
            super.printContent();
        }
    }

    /**
     * Does nothing; test1 is not called from here.
     */
    public static void main(String[] args) throws Exception {
    }

    /**
     * Manual test: each later assignment overwrites xml and parperid, so only the last XML sample
     * and paper 460 reach the constructor. Since 460 lies outside 701 to 798, it prints through
     * Excel.
     */
    public static void test1() throws Exception {
        int parperid = 0;
        // Each sample is a main element whose attributes carry the bill header and totals, with
        // det children for item lines and, in some samples, sizehead and verifydet children.
        String xml = "<?xml version='1.0' encoding='UTF-8'?>" +
                "<main id='5' epid='1072' balance='-338' lastbalance='-1938.00' version='6.37' printnum='1' " +
                "type='21' optime='2014-05-08'  " +
                "clientname='张三' clientaddr='13800000000 ' sellername='李四(S104)'  " +
                "invalidflag='0'  printhead='示例服饰' " +
                "dwaddr='示例市示例大厦三楼50号、四楼58-59号'  " +
                "accountname='王五'  accountno='交行：6222 0000 0000 0000 001' accountname2='王五'  " +
                "accountno2='农行：6228 0000 0000 0000 002' accountname3='王五'  accountno3='邮政：6221 0000 0000 0000 003' " +
                "accountname4='王五'  accountno4='工行：6222 0000 0000 0000 004' accountname5='王五'  " +
                "accountno5='建行：6217 0000 0000 0000 005' accountname6=''  accountno6='' " +
                "dwphone='010-00000000（三楼） 00000001（四楼）' dwmobile='13800000002' " +
                "printfooter='提醒：货物售出，概不退换，当场验货，如有质量问题，收货当天电话通知，凭单七日内调换，售出特价商品，不退不换。' " +
                "rem='' oper='赵六'   cash='0'  card='0' card2='0' daishou='0' remit='0'  verifysum='0'  " +
                "totalnum='2' totalsum='338' cardname='' balancetype='1' paymethod='9'  printdetrem='1'  >" +
                "<sizehead name='均码'/><sizehead name='XS,S,M,L,XL'/><sizehead name='20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37'/><det code='ks151122' name='前长后短烫钻蕾丝开衫' num='5' price='169' discount='1.00' stdprice1='169' flag='0' stdpricetype='1'  color='黑色' size='S'  secondsale='' rem='发货' /><det code='ks15113' name='蕾丝开衫' num='2' price='200' discount='2.00' stdprice1='200' flag='0' stdpricetype='1'  color='白色' size='M'  secondsale='' rem='发货' />" +
                "</main>";
        // Overwrites the first sample before it is ever used.
        xml = "<?xml version='1.0' encoding='UTF-8'?>" +
                "<main id='303' epid='3' balance='8548' lastbalance='13084.00' " +
                "version='6.41' printnum='1' type='21' optime='2014-05-30'  " +
                "clientname='1234孙七' clientaddr=' ' sellername='管理员(000)'  " +
                "invalidflag='0'  printhead='示例商贸太原部' " +
                "dwaddr='示例科技有限公司。'  accountname=''  accountno='' " +
                "accountname2=''  accountno2='' accountname3=''  accountno3='' " +
                "accountname4=''  accountno4='' accountname5=''  accountno5='' " +
                "accountname6=''  accountno6='' " +
                "dwphone='13800000003' dwmobile='13800000004' " +
                "printfooter='示例商贸-----太原办事处周八13800000004-13800000003，' " +
                "rem='' oper='管理员'   cash='0'  card='0' card2='0' daishou='0' remit='0'  " +
                "verifysum='10468'  totalnum='6' totalsum='1920' cardname='' " +
                "balancetype='1' paymethod='1'  printdetrem='1'  >" +
                "<sizehead parentid='2'  name='均码' />" +
                "<det code='3443' name='Tuutgyii' num='6' price='320' discount='1.00' stdprice1='320' " +
                "flag='0' stdpricetype='1'  secondsale='1' rem='' /><verifydet id='10' prodate='14-03-14' balance='-800' balancetype='1' num='0'/><verifydet id='4' prodate='14-03-11' balance='-4800' balancetype='1' num='24'/><verifydet id='31' prodate='14-03-31' balance='-200' balancetype='1' num='2'/><verifydet id='33' prodate='14-03-31' balance='-2260' balancetype='1' num='21'/><verifydet id='41' prodate='14-03-31' balance='14260' balancetype='4' num='0'/><verifydet id='52' prodate='14-04-14' balance='400' balancetype='4' num='0'/><verifydet id='59' prodate='14-04-15' balance='-1250' balancetype='1' num='5'/><verifydet id='73' prodate='14-04-16' balance='508' balancetype='4' num='0'/><verifydet id='74' prodate='14-04-16' balance='-480' balancetype='1' num='6'/><verifydet id='76' prodate='14-04-16' balance='1280' balancetype='4' num='0'/><verifydet id='79' prodate='14-04-16' balance='1120' balancetype='4' num='0'/><verifydet id='82' prodate='14-04-16' balance='2860' balancetype='4' num='0'/><verifydet id='104' prodate='14-04-18' balance='60' balancetype='4' num='0'/><verifydet id='131' prodate='14-04-24' balance='-841' balancetype='1' num='13'/><verifydet id='136' prodate='14-04-25' balance='-2180' balancetype='1' num='14'/><verifydet id='171' prodate='14-04-29' balance='1' balancetype='4' num='0'/><verifydet id='186' prodate='14-05-20' balance='-900' balancetype='1' num='3'/><verifydet id='216' prodate='14-05-26' balance='2000' balancetype='4' num='0'/><verifydet id='221' prodate='14-05-27' balance='1920' balancetype='4' num='0'/><verifydet id='225' prodate='14-05-27' balance='178' balancetype='3' num='-2'/><verifydet id='302' prodate='14-05-30' balance='-408' balancetype='1' num='6'/>" +
                "</main>";
        xml = "<?xml version='1.0' encoding='UTF-8'?><main id='54' epid='1497' balance='0' lastbalance='0' version='6.41' printnum='1' type='21' optime='2014-06-14'  clientname='' clientaddr='' sellername='郑十(006)'  invalidflag='0'  printhead='           A B C' dwaddr='档口:示例商城五楼189档    仓库:示例仓库三楼B309档'  accountname='钱一'  accountno='农行：6228 0000 0000 0000 006（同行转免手续费）' accountname2='钱一'  accountno2='建行：6227 0000 0000 0000 007' accountname3='钱一'  accountno3='工行：6222 0000 0000 0000 008' accountname4=''  accountno4='' accountname5=''  accountno5='' accountname6=''  accountno6='' dwphone='档电020-00000000    仓库020-00000001    00000002' dwmobile='档口13800000005   13800000006    仓库13800000007' printfooter='温馨提醒：货物售出，概不换色换款，如有质量问题，凭小票 换货，无小票一律不换，七天内有效，逾期无效。                                                      监督电话：13800000008（时间12：00-15：00）' rem='客户甲' oper='管理员'   cash='1610'  card='0' card2='0' daishou='0' remit='0'  verifysum='0'  totalnum='35' totalsum='1610' cardname='' balancetype='1' paymethod='1'  printdetrem='1'  ><sizehead parentid='1'  name='均码,S,M,L,XL' /><det code='8023' name='连衣裙' num='5' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='黑色' size='M'  secondsale='' rem='' /><det code='8023' name='连衣裙' num='5' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='黑色' size='L'  secondsale='' rem='' /><det code='8023' name='连衣裙' num='5' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='白色' size='M'  secondsale='' rem='' /><det code='8023' name='连衣裙' num='5' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='白色' size='L'  secondsale='' rem='' /><det code='3073' name='连衣裙' num='5' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='白色' size='M'  secondsale='' rem='' /><det code='3073' name='连衣裙' num='5' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='白色' size='L'  secondsale='' rem='' /><det code='3073' name='连衣裙' num='2' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='深蓝' size='M'  secondsale='' rem='' /><det code='3073' name='连衣裙' num='3' price='46' discount='1.00' stdprice1='46' flag='0' stdpricetype='1'  color='深蓝' size='L'  secondsale='' rem='' /></main>";
        // Overwritten by the next two assignments, leaving 460.
        parperid = 410;
        xml = "<?xml version='1.0' encoding='UTF-8'?><main id='696' epid='3' balance='0' lastbalance='0' version='6.43' printnum='1' type='21' optime='2014-06-18'  clientname='' clientaddr='' sellername='(0)'  invalidflag='0'  printhead='示例商贸' dwaddr='示例省示例市  示例国际大厦二楼2108'  accountname='陈甲'  accountno='农行：622800000000009' accountname2='林乙'  accountno2='交行：622200000000010' accountname3=''  accountno3='' accountname4=''  accountno4='' accountname5=''  accountno5='' accountname6=''  accountno6='' dwphone='020-00000003' dwmobile='13800000004' printfooter='提醒：钱款、件数请当面点清，离店概不负责。清版不换。' rem='' oper='管理员'   cash='2400'  card='0' card2='0' daishou='0' remit='0'  verifysum='0'  totalnum='20' totalsum='2400' cardname='' balancetype='1' paymethod='8'  printdetrem='1'  protype='kidcloth' ><det code='6666' name='Yay' groupnum='4' num='20' price='120.00' discount='1' stdprice1='120' flag='0' stdpricetype='1'  color='均色' size='pa(5)'  /></main>";
        // Has no effect, since the next line sets 460.
        parperid = 450;
        parperid = 460;
        xml = "<?xml version='1.0' encoding='UTF-8'?><main id='1756' epid='3' balance='0' lastbalance='0.00' version='6.46' printnum='1' type='21' optime='2014-08-20'  clientname='guest' clientaddr=' ' sellername='seller(159)'  invalidflag='0'  printhead='样例童装' dwaddr='示例地址'  accountname='陈丙'  accountno='农行 00000000011' accountname2='林丁'  accountno2='工行 00000000000000012' accountname3=''  accountno3='' accountname4=''  accountno4='' accountname5=''  accountno5='' accountname6=''  accountno6='' dwphone='027-0000004' dwmobile='123456789012' printfooter='' rem='' oper='管理员' discountedpricemode='0'  cash='7607'  card='0' card2='0' daishou='0' remit='0'  verifysum='0'  totalnum='40' totalsum='7607' cardname='' balancetype='1' paymethod='1'  printdetrem='1'  score='0'  maindiscount='1'  protype='kidcloth' ><det code='Tz002' name='童装2' groupnum='5' num='25' price='190' discount='1' flag='0' stdpricetype='1' stdprice1='0'  color='大红' size='童装尺码'  /><det code='Tz002' name='童装2' groupnum='3' num='15' price='190' discount='1' flag='0' stdpricetype='1' stdprice1='0'  color='淡黄' size='童装尺码'  /><det code='00000' name='抹零' groupnum='' num='-1' price='6' discount='1' flag='2' stdpricetype='0' stdprice1='0'  color='' size=''  /><det code='00001' name='打包费' groupnum='' num='1' price='6' discount='1' flag='2' stdpricetype='0' stdprice1='0'  color='' size=''  /><det code='00002' name='免单' groupnum='' num='1' price='7' discount='1' flag='2' stdpricetype='0' stdprice1='0'  color='' size=''  /></main>";
        // The printer name is passed as given; the constructor replaces the default only when the
        // name is not null.
        ExcelPrintServer server=new ExcelPrintServer(xml, "PDFCreator", parperid);
        server.printContent();
        // Keeps the method from returning for one second after printing.
        Thread.sleep(1000);
    }

}
