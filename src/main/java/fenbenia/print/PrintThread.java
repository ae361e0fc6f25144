package fenbenia.print;

import fenbenia.bean.Paper;
import fenbenia.print.barcode.BarTenderServer;
import fenbenia.print.barcode.PrintBarcodeServer;
import fenbenia.print.cmd.CmdPrintServer;
import fenbenia.print.gp.PrintServer;
import fenbenia.print.pdf.PdfServer;
import fenbenia.print.xls.BarcodeNExcelServer;
import fenbenia.print.xls.ExcelPrintServer;
import fenbenia.util.PaperUtil;
import fenbenia.util.PropUtils;

import org.apache.log4j.Logger;

/**
 * One print job: the paper type and printer come from config.properties, the paper's method
 * (see paper.xml) picks the server, and the server parses the XML itself.
 */
public class PrintThread extends Thread {

    private static Logger logger = Logger.getLogger(PrintThread.class);
    private String xml;
    private boolean fromRemote;

    public PrintThread(String xml) {
        this.xml = xml;
    }

    public PrintThread fromRemoteFlag(boolean fromRemote) {
        this.fromRemote = fromRemote;
        return this;
    }

    @Override
    public void run() {
        try {
            if (!fromRemote) PrinterInfo.setPrintmethodWithLocal();
            PrinterInfo.save(null);
            int paperId = Integer.parseInt(PropUtils.getProperty("config.properties", "print1_papertype").trim());
            String printerName = PropUtils.getProperty("config.properties", "print1_name");
            Paper paper = PaperUtil.map_paper.get(paperId);
            if (paper == null) {
                String msg = "未知的纸张类型:" + paperId;
                logger.error(msg);
                PrintContext.appendLogLine(msg);
                return;
            }
            IPrintServer server = getServer(paper.getMethod(), printerName, paperId);
            server.printContent();
            PrintContext.appendLogLine("已打印 " + paper.getName() + " -> " + printerName + " " + PrinterInfo.getInfo());
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            PrintContext.appendLogLine("打印失败:" + e);
        }
    }

    private IPrintServer getServer(int method, String printerName, int paperId) {
        switch (method) {
            case 1:
                return new PrintServer(xml, printerName, paperId);
            case 3:
                return new PrintBarcodeServer(xml, printerName, paperId);
            case 4:
                return new CmdPrintServer(xml, printerName, paperId);
            case 5:
                return new ExcelPrintServer(xml, printerName, paperId);
            case 6:
                return new BarcodeNExcelServer(xml, printerName, paperId);
            case 7:
                return new BarTenderServer(xml, printerName, paperId);
            case 9:
                return new PdfServer(xml, printerName, paperId);
            default:
                throw new IllegalArgumentException("纸张的打印方式未知:" + method);
        }
    }
}
