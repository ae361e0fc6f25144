/*
 * Standalone routines for PDF work. They convert spreadsheets to PDF with Aspose Cells on a custom
 * page size, send a worksheet to a printer, dump PDF page content with PDFBox, add page bookmarks
 * from a JSON map, and delete leading pages. One routine also builds a large sales XML document in
 * memory and hands it to PrintThread. main fills ParamBean with fixed print settings through
 * defaultParam and then runs the bookmark routine; the others run only when called. The shared
 * state is the static fPdf path (written by test2 and read by print) and the settings held in
 * ParamBean. Most routines work on fixed local paths and report to the console, and they either
 * print their failures or throw them to the caller.
 */
package fenbenia.print.xls.test;

import com.aspose.cells.ImageOrPrintOptions;
import com.aspose.cells.License;
import com.aspose.cells.PageSetup;
import com.aspose.cells.SheetRender;
import com.aspose.cells.Workbook;
import com.aspose.cells.Worksheet;
import com.aspose.cells.WorksheetCollection;

import fenbenia.bean.ParamBean;
import fenbenia.print.PrintThread;
import fenbenia.print.xls.PdfUtil;
import fenbenia.util.AppUtil;
import fenbenia.util.FileHandler;
import fenbenia.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.json.JSONObject;

/**
 * Holds only static routines and one static field, so no instance is needed; each routine is an
 * entry point that main or another routine calls by name.
 */
public class TestPdf {

    /**
     * Default PDF path: test2 writes to it through convert1, and print reads from it. convertN,
     * convert1 and testConvert each declare their own fPdf, which shadows this field inside them,
     * so their output goes to the local or argument value instead.
     */
    static String fPdf = "c:/temp/pdf/1.pdf";

    /**
     * Loads the license file from the application root and reports the outcome as a boolean. It
     * returns true once setLicense and both diagnostic prints finish without throwing. If any of
     * them throws, it returns false and prints the stack trace instead of rethrowing.
     */
    public static boolean getLicense() {
        boolean result = false;
        try {
            // AppUtil.rootPath is joined to the file name with a single slash as is; for example,
            // a root of 'app' gives 'app/AsposeLicense.xml'.
            String f = AppUtil.rootPath + "/AsposeLicense.xml";
            License aposeLic = new com.aspose.cells.License();
            // If this call throws, control jumps straight to the catch, the assignment of true
            // below is skipped, and result stays false.
            aposeLic.setLicense(f);
            // These two prints are for diagnosis only: the static expiry date and the static
            // isLicenseSet flag. Neither value feeds into the returned result.
            System.out.println(com.aspose.cells.License.getSubscriptionExpireDate());
            System.out.println(com.aspose.cells.License.isLicenseSet());
            // Reached only when every call above has returned normally.
            result = true;
        } catch (Exception e) {
            // The stack trace goes to stderr, and the method still returns normally with false.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs defaultParam first so ParamBean holds the print settings before anything else runs,
     * then adds bookmarks to a fixed PDF. Any exception from testAddBookmark propagates out of
     * main and ends the run.
     */
    public static void main(String[] args) throws Exception {
        defaultParam();
        testAddBookmark();
    }

    /**
     * Converts every name listed in one fixed directory by calling convert1 once per name, writing
     * each PDF into a second fixed directory under the same base name.
     */
    static void convertN() {
        String d = "c:/temp/test";
        ArrayList<File> fList = new ArrayList<>();
        // File.list returns bare names rather than paths, in no guaranteed order, and includes
        // subdirectory names, so the loop rebuilds each full input path from d. The directory must
        // exist and be readable, because list returns null otherwise.
        File path = new File(d);
        String[] list = path.list();
        for (String itemName : list) {
            String fXls = d + "/" + itemName;
            // replace swaps every occurrence of '.xls' anywhere in the name, so 'a.xls' becomes
            // 'c:/temp/pdf/a.pdf'; a name with no '.xls' keeps its own extension. This local fPdf
            // shadows the static field.
            String fPdf = "c:/temp/pdf/" + itemName.replace(".xls", ".pdf");
            // convert1 catches its own exceptions, so a file that fails is only reported and the
            // loop goes on to the next name.
            convert1(fXls, fPdf);
        }
    }

    /**
     * Opens a workbook, gives its first worksheet a custom page size, saves the whole workbook as
     * PDF to fPdf and prints the elapsed time. Failures are printed rather than thrown, so a
     * caller cannot tell success from failure; the fPdf parameter shadows the static field.
     */
    static void convert1(String fXls, String fPdf) {
        try {
            long old = System.currentTimeMillis();
            Workbook wb = new Workbook(fXls);
            WorksheetCollection c = wb.getWorksheets();
            // Only the sheet at index 0 gets the new page setup; any other sheets keep their own
            // setup in the saved PDF.
            Worksheet sheet1 = c.get(0);
            PageSetup pageSetup = sheet1.getPageSetup();
            pageSetup.setPaperSize(0);
            double w = 9.5;
            double h = 5.5;
            // Width 9.5 and height 5.5 give a page wider than it is tall, and they match
            // pdf_paper_width and pdf_paper_height in defaultParam. test1 passes the same two
            // values swapped.
            pageSetup.customPaperSize(w, h);
            File pdfFile = new File(fPdf);
            // Opening the stream creates the file or truncates an existing one. try-with-resources
            // closes the stream even when save throws, and that exception then reaches the outer
            // catch, so a failed save can leave an empty or partial file at fPdf.
            try (FileOutputStream fileOS = new FileOutputStream(pdfFile)) {
                // 13 = PDF
                wb.save(fileOS, 13);
            }
            long now = System.currentTimeMillis();
            // Dividing by 1000.0 turns the millisecond difference into fractional seconds: 2350 ms
            // prints 2.35, whereas dividing by the integer 1000 would print 2.
            System.out.println(fXls + "," + fPdf + ",耗时：" + (now - old) / 1000.0 + "秒");
        } catch (Exception e) {
            // Any failure, from opening the workbook to closing the stream, ends here: the stack
            // trace goes to stderr and the method returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Converts one fixed spreadsheet to the shared default path held in the static fPdf field,
     * which print later reads.
     */
    static void test2() {
        String fXls = "c:/temp/test/1-1522117428072id96.xls";
        convert1(fXls, fPdf);
    }

    /**
     * Gives the first sheet a custom page size and two print copies, prints the resulting
     * settings, then renders that sheet straight to a printer named by a string instead of saving
     * a file.
     */
    static void test1() {
        String fXls = "c:/temp/test/1-1522117428072id96.xls";

        try {
            Workbook wb = new Workbook(fXls);
            WorksheetCollection c = wb.getWorksheets();
            Worksheet sheet1 = c.get(0);
            PageSetup pageSetup = sheet1.getPageSetup();
            pageSetup.setPaperSize(0);
            // Set before the settings are printed, so the getPrintCopies line shows 2.
            pageSetup.setPrintCopies(2);
            double w = 5.5;
            double h = 9.5;
            // The pair 5.5 by 9.5 is convert1's pair swapped, giving a page taller than it is
            // wide.
            pageSetup.customPaperSize(w, h);

            System.out.println("pageSetup.getPaperSize()=" + pageSetup.getPaperSize());
            System.out.println("pageSetup.getPrintCopies()=" + pageSetup.getPrintCopies());

            // The options are left at the library defaults; only their quality value is printed.
            ImageOrPrintOptions options = new ImageOrPrintOptions();
            System.out.println(options.getQuality());
            // SheetRender is built for sheet1 alone, so only that worksheet goes to the printer.
            SheetRender sr = new SheetRender(sheet1, options);
            // The printer is chosen by its display name; any exception from this call is caught
            // below and logged.
            sr.toPrinter("Microsoft Print to PDF");
            System.out.println("options.getPrintingPage()=" + options.getPrintingPage());
        } catch (Exception ex) {
            // Logged at SEVERE with a null message, so the log entry carries only the exception
            // and its stack trace.
            Logger.getLogger(TestPdf.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the PDF at fPdf and, page by page, parses each content stream into operator and
     * operand tokens and prints them, then prints the contents text of each annotation. Exceptions
     * propagate to the caller.
     */
    static void print() throws Exception {
        PDDocument doc = PDDocument.load(new File(fPdf));
        for (PDPage page : doc.getPages()) {
            // A page can have several content streams; each one is parsed separately, so tokens
            // print stream by stream in page order.
            Iterator<PDStream> iter = page.getContentStreams();
            while (iter.hasNext()) {
                PDStream s = iter.next();
                PDFStreamParser parser = new PDFStreamParser(s.getStream());
                // parse must run before getTokens, which returns the tokens that this parse
                // collected.
                parser.parse();
                // A raw List, so each element is taken as Object and printed through its toString.
                List tokens = parser.getTokens();
                for (int j = 0; j < tokens.size(); j++) {
                    Object next = tokens.get(j);
                    System.out.println("s=" + next);
                }
            }
            List<PDAnnotation> annotations = page.getAnnotations();
            for (PDAnnotation annotation : annotations) {
                // An annotation with no contents text gives null, which string concatenation
                // prints as 'annotation=null'.
                System.out.println("annotation=" + annotation.getContents());
            }
            // getContents gives the page's content as a single stream, which the loop below reads
            // to the end and then closes explicitly.
            InputStream is = page.getContents();

            StringBuffer out = new StringBuffer();
            byte[] b = new byte[4096];
            // read returns the number of bytes it filled, or -1 at end of stream. Only the first n
            // bytes of b are appended, because the rest of the buffer can still hold data from an
            // earlier read.
            for (int n; (n = is.read(b)) != -1;) {
                // This String constructor decodes the bytes with the platform default charset.
                out.append(new String(b, 0, n));
            }
            is.close();
        }
        // Reached only after every page has been processed.
        doc.close();
    }

    /**
     * Fills ParamBean with a fixed set of print settings as string pairs; main calls it before
     * anything else.
     */
    static void defaultParam() {
        // Every value is passed as a string, including numbers and flags such as '0', '1' and
        // 'no'; any conversion is left to whatever reads ParamBean.
        ParamBean.setParam("custom_crosstab", "0");
        ParamBean.setParam("custom_modefile", "5.5");
        ParamBean.setParam("fix_lines", "0");
        ParamBean.setParam("det_merge", "1");
        // The printer is named by its display name, and the paper type is a number kept as text.
        ParamBean.setParam("print1_name", "Microsoft XPS Document Writer");
        ParamBean.setParam("print1_papertype", "710");
        ParamBean.setParam("det_merge_ignorecolorsize", "no");
        ParamBean.setParam("merge_cols", "");
        ParamBean.setParam("print_clientsig", "0");
        ParamBean.setParam("thjh", "no");
        ParamBean.setParam("custom_oritype", "2");

        // The PDF page settings use inch as the unit. Width 9.5 and height 5.5 are the same
        // numbers convert1 hard-codes, with margins of 1.0 at top and bottom and 0.5 on the left.
        ParamBean.setParam("pdf_paper_unit", "inch");
        ParamBean.setParam("pdf_paper_width", "9.5");
        ParamBean.setParam("pdf_paper_height", "5.5");
        ParamBean.setParam("pdf_paper_margin_top", "1.0");
        ParamBean.setParam("pdf_paper_margin_bottom", "1.0");
        ParamBean.setParam("pdf_paper_margin_left", "0.5");
    }

    /**
     * Builds one sales document as a single XML string: a root element with attributes, three
     * sizehead children and 232 det rows. It then passes the string to PrintThread and runs it on
     * the calling thread.
     */
    static void test1013() {
        // Sets only custom_modefile; no other ParamBean key is touched here.
        ParamBean.setParam("custom_modefile", "5.5/童装(数量明细)");
        // Attribute values use single quotes so the XML can sit inside double-quoted Java literals
        // with no escaping. A value containing an apostrophe would end the attribute early and
        // must be written as &apos;. Each fragment keeps a space at its edges, because attributes
        // with no whitespace between them are not well-formed XML. The root element main stays
        // open until the closing tag appended at the end, so everything appended in between
        // becomes its child. The declaration names UTF-8, so if this text is turned into bytes,
        // they must be UTF-8 to carry the non-ASCII values correctly.
        String xml = "<?xml version='1.0' encoding='UTF-8'?>"
                + "<main mac='D0:D2:B0:D5:5A:A5' urgentmode='0' sn='1520743312801' mainid='350448807' samemat_diffprice='0' "
                + " epid='97719' version='8.4117' "
                + " type='21' optime='2018-03-28' "
                + " invalidflag='0' "
                + " oper='管理员' discountmode='0' serverurl='203.0.113.10:7017' printtagprice='0' invid='148823' "
                + " https='0' "
                + " discountedpricemode='0' "
                + " id='57' printcount='' "
                + " clientname='王小明' clientaddr=' ' clientid='41763255' "
                + " sellername='管理员(000)' "
                + " vipcode='' "
                + " printnum='1' "
                + " salessizehead='0' "
                + " rem='' "
                + " printhead='【示例】服装商行' dwaddr='示例市服装城1号' "
                + " dwphone='0000-00000000 / 00000000' dwmobile='13000000000' printfooter=''  "
                + " accountname='' "
                + " accountno='建行:0000-0000-0000-0000-000' accountname2='' "
                + " accountno2='农行:0000-0000-0000-0000-000' accountname3='' "
                + " accountno3='工行:0000-0000-0000-0000-000' accountname4='' "
                + " accountno4='户名：赵大海' accountname5='' "
                + " accountno5='' accountname6='' "
                + " accountno6='' "
                + " lastbalance='-30000.00' "
                + " cashchange='' "
                + " balance='-30000' "
                + " balancetype='1' "
                + "  istempbill='0' "
                + " isclientformat='0' "
                + " printcolorsize='1' printhiddenzerobysizehead='0' "
                + " print_sizehead='1' "
                + " gprotype='2' "
                + " cash='0' "
                + " card='0' "
                + " daishou='0' "
                + " remit='11255' "
                + " finpayAlipay='0' "
                + " finpayWeixinpay='0' "
                + " cardname='' remitname='银' "
                + " totalnum='326' "
                + " verifysum='0' "
                + " totalsum='41255' "
                + " paymethod='1' "
                + " printdetrem='1' "
                + " >"
                + "<sizehead parentid='4' "
                + " name='46,48,50,52,54,56' />"
                + "<sizehead parentid='3' "
                + " name='29,30,31,32,33,34,35,36,38,40' />"
                + "<sizehead parentid='1' "
                + " name='S,M,L,XL,2XL,3XL,4XL' />";

        // The three sizehead rows above each pair a parentid with a comma-separated size list.
        // Every det row below names one of those parentids in sizepid and takes its size from that
        // list, as here with sizepid 1 and 'M' from 'S,M,L,XL,2XL,3XL,4XL'. All rows share one
        // attribute set with discount 1.000, so price, pricebeforediscount and priceafterdiscount
        // agree, as in 100.000 × 1.000 = 100.000. This first group is color '1' in sizes M to 4XL
        // with num 1, 2, 2, 2, 1, 1, which adds up to 9 pieces.
        xml += "<det code='073 保时捷' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='M' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='L' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='2XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='3XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='4XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Same code and price as the rows above but color '2', with the same 1, 2, 2, 2, 1, 1
        // spread. That is another 9 pieces, so the 073 code totals 18 pieces and 18 × 100 = 1800.
        xml += "<det code='073 保时捷' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='M' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='L' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='2XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='3XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='073 保时捷' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='4XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 088 at 115, color '2', sizes M to 4XL with the same spread: 9 pieces worth 9 × 115
        // = 1035.
        xml += "<det code='088 保时捷' name='T恤' num='1' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='M' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='088 保时捷' name='T恤' num='2' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='L' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='088 保时捷' name='T恤' num='2' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='088 保时捷' name='T恤' num='2' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='2XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='088 保时捷' name='T恤' num='1' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='3XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='088 保时捷' name='T恤' num='1' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='4XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 180 at 115 in the single color '均色': 9 pieces, 9 × 115 = 1035.
        xml += "<det code='180 保时捷' name='T恤' num='1' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='M' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='180 保时捷' name='T恤' num='2' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='L' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='180 保时捷' name='T恤' num='2' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='180 保时捷' name='T恤' num='2' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='2XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='180 保时捷' name='T恤' num='1' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='3XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='180 保时捷' name='T恤' num='1' discount='1.000' stdprice='115.000' "
                + " flag='0' "
                + " pricebeforediscount='115.000' priceafterdiscount='115.000' "
                + " price='115' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='4XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 189 at 125, color '均色': 9 pieces, 9 × 125 = 1125.
        xml += "<det code='189 保时捷' name='T恤' num='1' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='M' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='189 保时捷' name='T恤' num='2' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='L' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='189 保时捷' name='T恤' num='2' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='189 保时捷' name='T恤' num='2' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='2XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='189 保时捷' name='T恤' num='1' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='3XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='189 保时捷' name='T恤' num='1' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='4XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 192 at 125 with the same color and spread: 9 pieces, 1125. This group closes the
        // six sizepid 1 groups, which together come to 54 pieces.
        xml += "<det code='192 保时捷' name='T恤' num='1' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='M' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='192 保时捷' name='T恤' num='2' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='L' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='192 保时捷' name='T恤' num='2' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='192 保时捷' name='T恤' num='2' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='2XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='192 保时捷' name='T恤' num='1' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='3XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='192 保时捷' name='T恤' num='1' discount='1.000' stdprice='125.000' "
                + " flag='0' "
                + " pricebeforediscount='125.000' priceafterdiscount='125.000' "
                + " price='125' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='4XL' "
                + " sizepid='1' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // From here the sizes switch to sizepid 4 and the list '46,48,50,52,54,56'. Code 08505YC
        // at 100 uses sizes 48 to 56 with num 1, 2, 2, 1, 1, so each color adds 7 pieces; this row
        // opens the color '军绿'.
        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='军绿' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='军绿' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='军绿' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='军绿' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='军绿' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Second color of 08505YC, '宝蓝', with the same 7-piece spread.
        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // The third color, '卡其色', brings 08505YC to 21 pieces, 21 × 100 = 2100.
        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='卡其色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='卡其色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='2' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='卡其色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='卡其色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='08505YC' name='T恤' num='1' discount='1.000' stdprice='100.000' "
                + " flag='0' "
                + " pricebeforediscount='100.000' priceafterdiscount='100.000' "
                + " price='100' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='卡其色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 89112 at 90, color '黑色': 7 pieces in sizes 48 to 56.
        xml += "<det code='89112 卡沃利' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // The color '白色' brings 89112 to 14 pieces, 14 × 90 = 1260.
        xml += "<det code='89112 卡沃利' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='89112 卡沃利' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 62512-9 YC at 90, in three colors of 7 pieces each; this row starts '大红'.
        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='大红' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='大红' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='大红' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='大红' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='大红' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '黄色', the second color of 62512-9 YC.
        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '宝蓝' completes 62512-9 YC at 21 pieces, 21 × 90 = 1890. The same color name also appears
        // under 08505YC, but across the document no two det rows share the same code, color and
        // size.
        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='2' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='62512-9 YC' name='T恤' num='1' discount='1.000' stdprice='90.000' "
                + " flag='0' "
                + " pricebeforediscount='90.000' priceafterdiscount='90.000' "
                + " price='90' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 01761 YC at 105, in colors '黑色' and '白色' with 7 pieces each.
        xml += "<det code='01761 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '白色' brings 01761 YC to 14 pieces, 14 × 105 = 1470.
        xml += "<det code='01761 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01761 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 01252 YC has the same price, two colors and spread as 01761 YC.
        xml += "<det code='01252 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // The second color of 01252 YC gives 14 pieces in all, 1470.
        xml += "<det code='01252 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01252 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 01909 YC at 105 in three colors, starting with '黑色'.
        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黑色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '白色', the second color of 01909 YC.
        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '紫色' ends 01909 YC at 21 pieces, 21 × 105 = 2205.
        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='紫色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='紫色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='2' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='紫色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='紫色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01909 YC' name='T恤' num='1' discount='1.000' stdprice='105.000' "
                + " flag='0' "
                + " pricebeforediscount='105.000' priceafterdiscount='105.000' "
                + " price='105' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='紫色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 01950YC at 85 in four colors is the largest group: 20 rows, 28 pieces, 28 × 85 =
        // 2380. This row starts '玫红'.
        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Second 01950YC color, '姜黄'.
        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='姜黄' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='姜黄' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='姜黄' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='姜黄' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='姜黄' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Third 01950YC color, '草绿'.
        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='草绿' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='草绿' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='草绿' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='草绿' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='草绿' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Fourth 01950YC color, '宝蓝', which closes the group.
        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='2' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='01950YC' name='T恤' num='1' discount='1.000' stdprice='85.000' "
                + " flag='0' "
                + " pricebeforediscount='85.000' priceafterdiscount='85.000' "
                + " price='85' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='宝蓝' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Five one-color groups follow, each with sizes 48 to 56 and 7 pieces. This one is code
        // 520-6 at 160 in '黄色', 7 × 160 = 1120.
        xml += "<det code='520-6 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-6 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-6 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-6 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-6 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 520-4 at 160 in '绿色': 7 pieces, 1120.
        xml += "<det code='520-4 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='绿色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-4 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='绿色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-4 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='绿色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-4 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='绿色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='520-4 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='绿色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 18018C at 210, the highest unit price in the document: 7 × 210 = 1470.
        xml += "<det code='18018C波仕' name='T恤' num='1' discount='1.000' stdprice='210.000' "
                + " flag='0' "
                + " pricebeforediscount='210.000' priceafterdiscount='210.000' "
                + " price='210' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='酒红' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18018C波仕' name='T恤' num='2' discount='1.000' stdprice='210.000' "
                + " flag='0' "
                + " pricebeforediscount='210.000' priceafterdiscount='210.000' "
                + " price='210' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='酒红' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18018C波仕' name='T恤' num='2' discount='1.000' stdprice='210.000' "
                + " flag='0' "
                + " pricebeforediscount='210.000' priceafterdiscount='210.000' "
                + " price='210' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='酒红' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18018C波仕' name='T恤' num='1' discount='1.000' stdprice='210.000' "
                + " flag='0' "
                + " pricebeforediscount='210.000' priceafterdiscount='210.000' "
                + " price='210' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='酒红' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18018C波仕' name='T恤' num='1' discount='1.000' stdprice='210.000' "
                + " flag='0' "
                + " pricebeforediscount='210.000' priceafterdiscount='210.000' "
                + " price='210' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='酒红' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 163-5T at 160 in '红色': 7 pieces, 1120.
        xml += "<det code='163-5T 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='红色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-5T 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='红色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-5T 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='红色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-5T 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='红色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-5T 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='红色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 163-7T at 160 in '灰色': 7 pieces, 1120. The five one-color groups together total 35
        // pieces.
        xml += "<det code='163-7T 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='灰色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-7T 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='灰色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-7T 波仕2' name='T恤' num='2' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='灰色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-7T 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='灰色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='163-7T 波仕2' name='T恤' num='1' discount='1.000' stdprice='160.000' "
                + " flag='0' "
                + " pricebeforediscount='160.000' priceafterdiscount='160.000' "
                + " price='160' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='灰色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 18SF71 at 190, in colors '玫红' and '黄色' with 7 pieces each.
        xml += "<det code='18SF71 波仕1' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='玫红' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '黄色' brings 18SF71 to 14 pieces, 14 × 190 = 2660.
        xml += "<det code='18SF71 波仕1' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SF71 波仕1' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='黄色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 18SB15 at 180, in colors '白色' and '蓝色'.
        xml += "<det code='18SB15 波仕1' name='T恤' num='1' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='2' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='2' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='1' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='1' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='白色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // '蓝色' brings 18SB15 to 14 pieces, 14 × 180 = 2520.
        xml += "<det code='18SB15 波仕1' name='T恤' num='1' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='蓝色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='2' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='蓝色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='2' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='蓝色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='1' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='蓝色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18SB15 波仕1' name='T恤' num='1' discount='1.000' stdprice='180.000' "
                + " flag='0' "
                + " pricebeforediscount='180.000' priceafterdiscount='180.000' "
                + " price='180' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='蓝色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 8126 is the only group that starts at size 46, the first entry of the sizepid 4
        // list, and its price of 147.5 is the only one that is not a whole number. Its colors are
        // the strings '2' and '3', each with num 1, 1, 2, 2, 1, 1 over sizes 46 to 56, which makes
        // 8 pieces per color.
        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='46' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='2' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='2' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='2' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Color '3' brings 8126 to 16 pieces, 16 × 147.5 = 2360.
        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='3' size='46' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='3' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='2' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='3' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='2' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='3' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='3' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='8126 铁丹' name='T恤' num='1' discount='1.000' stdprice='147.500' "
                + " flag='0' "
                + " pricebeforediscount='147.500' priceafterdiscount='147.500' "
                + " price='147.5' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='3' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001A\u6ce2\u4ed5' name='T\u6064' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001A\u6ce2\u4ed5' name='T\u6064' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001A\u6ce2\u4ed5' name='T\u6064' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001A\u6ce2\u4ed5' name='T\u6064' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001A\u6ce2\u4ed5' name='T\u6064' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='56' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 18001B at 190 stops at size 54, so it has 4 rows and 6 pieces, 6 × 190 = 1140. Its
        // code has a space before the escaped part where 18001A has none; both strings are kept
        // exactly as written.
        xml += "<det code='18001B \u6ce2\u4ed5' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='48' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001B \u6ce2\u4ed5' name='T恤' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='50' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001B \u6ce2\u4ed5' name='T恤' num='2' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='52' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='18001B \u6ce2\u4ed5' name='T恤' num='1' discount='1.000' stdprice='190.000' "
                + " flag='0' "
                + " pricebeforediscount='190.000' priceafterdiscount='190.000' "
                + " price='190' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='均色' size='54' "
                + " sizepid='4' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // The last four groups use sizepid 3 and its list '29,30,31,32,33,34,35,36,38,40', and
        // their name differs from the earlier rows. Code 99091 at 140, color '1', covers sizes 30
        // to 38 (the list has no 37) with num 1, 2, 2, 2, 1, 1, 1, 1: 11 pieces, 1540.
        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='30' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='31' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='32' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='33' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='34' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='35' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='36' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99091\u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='140.000' "
                + " flag='0' "
                + " pricebeforediscount='140.000' priceafterdiscount='140.000' "
                + " price='140' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='1' size='38' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 99095 at 135 adds size 29 to 99091's range: nine rows with num 1, 1, 2, 2, 2, 1, 1,
        // 1, 1, giving 12 pieces.
        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='29' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='30' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='31' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='32' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='33' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='34' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='35' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='36' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99095 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='38' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 99093 repeats 99095's price, color, sizes and quantities: 12 pieces.
        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='29' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='30' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='31' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='32' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='33' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='34' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='35' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='36' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99093 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='38' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // Code 99097, the last group, repeats the same pattern; the three 135 groups make 36
        // pieces, 36 × 135 = 4860.
        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='29' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='30' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='31' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='32' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='2' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='33' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='34' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='35' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='36' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        xml += "<det code='99097 \u8fc8\u9a70\u6155' name='\u88e4' num='1' discount='1.000' stdprice='135.000' "
                + " flag='0' "
                + " pricebeforediscount='135.000' priceafterdiscount='135.000' "
                + " price='135' stdprice1='0' "
                + " stdpricetype='1' "
                + " color='\u5747\u8272' size='38' "
                + " sizepid='3' "
                + " secondsale='0' "
                + " specpricestyle='0' "
                + "  rem='' "
                + " />";

        // The finished document holds 3 sizehead and 232 det children. Their num values add up to
        // 326 and their num × price products add up to 41255, which match totalnum and totalsum on
        // main, so any change to a det row leaves those two attributes out of step unless they are
        // adjusted too.
        xml += "</main>";

        // run is called as an ordinary method, so the work happens on this thread and test1013
        // returns only after it finishes; this line starts no new thread.
        new PrintThread(xml).run();
    }

    /**
     * Converts one fixed spreadsheet to a fixed PDF through PdfUtil.convert, and any exception
     * propagates. The local fPdf shadows the static field.
     */
    static void testConvert() throws Exception {
        String fXls = "c:/temp/1-1524192037706id9145.xls";
        String fPdf = "c:/temp/1.pdf";
        PdfUtil.convert(fXls, fPdf);
    }

    /**
     * Adds bookmarks to one fixed PDF; addBookmark expects a JSON file with the same base name
     * next to it.
     */
    static void testAddBookmark() throws Exception {
        String fIn = "E:/ebooks/中医/黄煌-中医十大类方.pdf";
        addBookmark(fIn);
    }

    /**
     * 按同名 json 文件（键 p1、p2…对应页码）给 pdf 加书签
     */
    static void addBookmark(String fIn) throws Exception {
        // Both names come from replacing every '.pdf' in fIn: 'c:/b/book.pdf' gives the output
        // 'c:/b/book-带书签.pdf' and the JSON 'c:/b/book.json'. fIn must contain '.pdf'; otherwise
        // both derived names equal fIn itself.
        String fOut = fIn.replace(".pdf","-带书签.pdf");
        String fJson=fIn.replace(".pdf",".json");
        // The JSON is read and parsed before the PDF is loaded.
        String content = FileHandler.readContent(fJson);
        JSONObject json = JsonUtil.getJSONObject(content);
        addBookmark(fIn, fOut, json);
    }

    /**
     * Loads fIn and builds a flat outline with one top-level bookmark for each page that has a
     * title in json, then saves the result to fOut. fIn on disk is changed only if fOut names the
     * same file.
     */
    static void addBookmark(String fIn, String fOut, JSONObject json) throws Exception {
        PDDocument document = PDDocument.load(new File(fIn));
        PDDocumentOutline outline = new PDDocumentOutline();

        // A new, empty outline replaces any outline the document already had, so existing
        // bookmarks are dropped. Items added later to this same object still appear, because the
        // catalog holds this outline.
        document.getDocumentCatalog().setDocumentOutline(outline);

        // The counter starts at 0 and is incremented before use, so the first page looks up 'p1',
        // following 1-based page numbers rather than PDFBox's 0-based index.
        int pageNum = 0;
        for (PDPage page : document.getPages()) {
            pageNum++;
            // Keys come from the page's position, not from any page label in the PDF. For example,
            // json {'p1':'Preface','p3':'Part 1'} on a 5-page file gives two bookmarks, on pages 1
            // and 3, and keys past the last page are never looked up.
            String title = JsonUtil.getString(json, "p" + pageNum);
            // A page whose lookup gives null gets no bookmark.
            if (title != null) {
                // A fit-width destination tells the viewer to show the target page scaled to the
                // width of the window.
                PDPageDestination dest = new PDPageFitWidthDestination();
                dest.setPage(page);
                PDOutlineItem bookmark = new PDOutlineItem();
                bookmark.setDestination(dest);
                bookmark.setTitle(title);
                // addLast keeps the bookmarks in page order, all as siblings directly under the
                // outline root.
                outline.addLast(bookmark);
            }
        }
        // Marks the outline root as open, so a viewer shows the top-level bookmarks expanded.
        outline.openNode();
        // Saving to fOut writes the bookmarked copy, while the loaded fIn file is read but not
        // written.
        document.save(fOut);
        document.close();
    }

    /**
     * Deletes the first two pages of a fixed PDF and saves the rest under a second name, leaving
     * the source file as it was.
     */
    static void testRemovePage() throws Exception {
        String f1 = "E:/ebooks/中医/黄煌-中医十大类方.pdf";
        String f2 = "E:/ebooks/中医/黄煌-中医十大类方2.pdf";
        PDDocument document = PDDocument.load(new File(f1));

        // removePage(0) twice removes the first two pages, because after the first call the former
        // second page moves to index 0. A 10-page file is saved with 8 pages.
        document.removePage(0);
        document.removePage(0);
        document.save(f2);
        document.close();
    }
}
