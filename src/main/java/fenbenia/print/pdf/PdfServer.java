/*
 * Prints a PDF payload to a named printer through the Java print API. The constructor converts the
 * payload to a temp PDF via PdfPrinter and keeps that file's path. printContent later loads the
 * file, prints one copy and closes it. Paper size comes from the first page's media box.
 * Orientation comes from the landscape setting, but A4 sizes override it. Errors in either step
 * are logged and not rethrown.
 */
package fenbenia.print.pdf;

import fenbenia.bean.ParamBean;
import fenbenia.print.IPrintServer;
import fenbenia.print.xls.PdfUtil;
import fenbenia.util.PrinterUtil;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.printing.PDFPrintable;

public class PdfServer implements IPrintServer {

    private static ParamBean myparam = ParamBean.getParam();
    private static Logger logger = Logger.getLogger(PdfServer.class);

    private String printerName;
    private String fPdf;

    public PdfServer(String contentXml, String printerName, int paperId) {
        try {
            this.printerName = printerName;
            PdfPrinter printer = new PdfPrinter();
            printer.setPaperId(paperId);
            printer.setContentXml(contentXml);

            // May be null if conversion failed; printContent passes it to PdfUtil.loadDocument
            // unchanged.
            this.fPdf = printer.getfPdf();

        } catch (Throwable e) {
            logger.error("PdfServer:" + e.getMessage(), e);
        }
    }

    @Override
    public void printContent() {
        // try-with-resources closes the document after the job is submitted or fails.
        try (PDDocument doc = PdfUtil.loadDocument(fPdf)) {
            int copies = 1;
            print(doc, copies, printerName);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Builds one page format from page 0 and uses it for the whole document, then submits a job
     * with the given copy count. A document with no pages fails at getPage(0).
     */
    public static void print(PDDocument doc, int copies, String printerName) throws PrinterException {
        //获取文档中第一页的宽高（类型：float）
        logger.debug("width=" + doc.getPage(0).getMediaBox().getWidth());
        logger.debug("height=" + doc.getPage(0).getMediaBox().getHeight());
        PDPage page = doc.getPage(0);
        PDRectangle rectangle = page.getMediaBox();
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        int orientation = PageFormat.PORTRAIT;
        // A custom_oritype of 2 asks for landscape; any other value keeps portrait.
        if (myparam.getCustom_oritype() == 2) {
            orientation = PageFormat.LANDSCAPE;
        }
        // 842 by 596 points is A4 lying on its side, so width and height are swapped to 596 by 842
        // and landscape is forced, whatever the setting. The 1-point tolerance also accepts 841.89
        // by 595.28.
        if (Math.abs(width - 842.0f) < 1.0f && Math.abs(height - 596.0f) < 1.0f) {
            float tmpWidth = width;
            width = height;
            height = tmpWidth;
            orientation = PageFormat.LANDSCAPE;
        } else if (Math.abs(width - 596.0f) < 1.0f && Math.abs(height - 842.0f) < 1.0f) {
            orientation = PageFormat.PORTRAIT;
        }

        //获取打印机对象
        PrintService printService = PrinterUtil.getPrintService(printerName);

        //设置纸张
        Paper paper = new Paper();
        paper.setSize(width, height);// 纸张大小  
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());//打印区域为整张纸
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(orientation);//设置打印方向
        pageFormat.setPaper(paper);
        Book book = new Book();
        // The same page format covers all pages, so pages of another size print on the first
        // page's paper.
        book.append(new PDFPrintable(doc), pageFormat, doc.getNumberOfPages());
        PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
        //设置打印份数
        attrSet.add(new Copies(copies));
        //构建打印作业，并提交打印
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(printService);
        job.setPageable(book);
        job.print(attrSet);
    }

}
