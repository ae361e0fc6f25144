/*
 * Prints one Excel workbook holding a request's labels through a JacobPrintExcel shared by all
 * servers. The constructor records the start time and builds a BarcodeNExcelPrinter, which fills
 * and queues the workbook. printContent takes the oldest queued workbook, waits until it is filled
 * and prints it on the chosen printer. Printing runs under the shared instance's lock, so jobs go
 * out one at a time.
 */
package fenbenia.print.xls;

import fenbenia.bean.Paper;
import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.util.PaperUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 条码N服务器每次打印多个标签在一页Excel中
 */
public class BarcodeNExcelServer implements IPrintServer {

    private static ParamBean myparam = ParamBean.getParam();
    private static Logger logger = Logger.getLogger(BarcodeNExcelServer.class);

    private BarcodeNExcelPrinter printer;

    private String activePrinter = "default";
    private long tStart = 0;

    private final static JacobPrintExcel jacobPrintExcel = new JacobPrintExcel();

    public BarcodeNExcelServer(String contentXml, String printerName, int paperId) {
        tStart = System.currentTimeMillis();
        // A null printer name keeps "default".
        setActivePrinter(printerName);
        try {
            Paper paper = PaperUtil.map_paper.get(paperId);

            printer = new BarcodeNExcelPrinter(tStart);
            printer.setPaperId(paperId);
            printer.setContentXml(contentXml);
            // Sets copies on the shared instance; every later print uses this until another
            // constructor sets it again.
            jacobPrintExcel.setCopies(1);
        } catch (Throwable e) {
            logger.error("BarcodeExcelServer:" + e.getMessage(), e);
        }
    }

    public void setActivePrinter(String activePrinter) {
        if (activePrinter != null) {
            this.activePrinter = activePrinter;
        }
    }

    @Override
    public void printContent() {
        // The lock stops another thread from changing the shared file list, printer or copies
        // between setting them and printing.
        synchronized (jacobPrintExcel) {
            // The oldest queued workbook, not necessarily the one this server's printer made. It
            // is null on an empty queue, and then nothing is printed.
            BarcodeNExcel barcodeNExcel = printer.getXls();
            if (barcodeNExcel != null) {
                String xls = barcodeNExcel.xlsFileName;
                long tid = Thread.currentThread().getId();

                waitFillOk(barcodeNExcel);

                logger.info("tid=" + tid + " print " + xls);

                List<String> xlsFileNames = new ArrayList<String>();
                xlsFileNames.add(xls);
                jacobPrintExcel.setXlsFileNames(xlsFileNames);
                jacobPrintExcel.setActivePrinter(activePrinter);
                jacobPrintExcel.printContent();
            }
        }
    }

    //等待Excel填充完成，最多等待max毫秒
    void waitFillOk(BarcodeNExcel barcodeNExcel) {
        // Polls every 5 ms. It stops once fillOk is true, or after just over 10000 ms, when it
        // logs a timeout and returns so printing goes ahead anyway. An interrupt also ends the
        // wait and is logged.
        int max = 10000;
        int t = 0;
        int sleep = 5;
        try {
            while (true) {
                if (barcodeNExcel.fillOk) {
                    break;
                }
                Thread.sleep(sleep);
                t += sleep;
                if (t > max) {
                    logger.error("t=" + t + ",max=" + max + " wait timeout");
                    break;
                }
            }
        } catch (Exception ex) {
            logger.error("ex=" + ex.getMessage(), ex);
        }
        logger.info("wait=" + t + "ms");
    }
}
