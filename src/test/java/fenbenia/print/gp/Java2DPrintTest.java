/*
 * Prints bills, labels and waybills through PrintThread on different paper types and checks the
 * PDF that comes out of the PDF queue: its page size, its extracted text, the barcodes read from
 * it, or where ink falls on the rendered page. BILL is one sales bill whose TYPE and BALANCE
 * placeholders each test replaces, often together with other attributes, to reach a layout's
 * special cases. Some tests skip the queue and use draw to paint a printer's first page straight
 * into an image, then compare images by their lowest inked row. The text helpers and page2 close
 * the document they read, so each printed result serves one check.
 */
package fenbenia.print.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.print.PrintThread;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;

public class Java2DPrintTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    /**
     * TYPE and BALANCE are placeholders for the bill type and the verify line's balance. The two
     * det rows come to 5 x 55 = 275 and 10 x 55 = 550, the amounts the text checks look for.
     */
    private static final String BILL = "<?xml version='1.0' encoding='UTF-8'?><main id='888' epid='3' balance='145285' lastbalance='-4088' version='6.43' printnum='1' type='TYPE' optime='2014-06-20' clientname='客户甲' clientaddr='示例路1号' sellername='销售甲' invalidflag='0' printhead='示例店铺' dwaddr='示例市示例路88号' accountname='示例甲' accountno='农行:6200000000000001' accountname2='' accountno2='' accountname3='' accountno3='' accountname4='' accountno4='' dwphone='020-00000000' dwmobile='13800000002' printfooter='提醒：钱款、件数请当面点清' rem='' oper='demo' cash='825' card='0' card2='0' daishou='0' remit='0' verifysum='0' totalnum='15' totalsum='825' balancetype='1' paymethod='1' printdetrem='1'>"
            + "<det code='7588' name='喇叭裤' num='5' price='55' discount='1.00' stdprice1='75' flag='0' stdpricetype='2' color='均色' size='均码' secondsale='0' rem=''/><det code='7590' name='连衣裙' num='10' price='55' discount='1.00' stdprice1='75' flag='0' stdpricetype='2' color='黑色' size='27' secondsale='0' rem=''/>"
            + "<verifydet id='883' prodate='14-06-20' balance='BALANCE' balancetype='3' num='361'/></main>";

    @Test
    public void printsLabelWithItsBarcodeAndQrCode() throws Exception {
        config.set("custom_modefile", "btp-2100e-plus");
        config.set("barcode_labelheight", "60");
        PDDocument doc = print("110", "<?xml version='1.0' encoding='UTF-8'?><data><label code='6678909' barcode='6678909L' color='均色' size='均码' name='打底衫' num='1' price='99' brand='测试品牌'/></data>", 113.39, 170.08);
        // Both the linear barcode and the QR code are decoded from the page rendered at 600 dpi,
        // and the set must hold exactly these two values.
        assertEquals(new HashSet<String>(Arrays.asList("6678909L", "https://shop.example/吊牌")), StandIn.barcodes(doc, 600));
        doc.close();
    }

    @Test
    public void printsExpressWaybillOnItsTemplatesPaper() throws Exception {
        // The waybill must come out on a 651.97 x 360 pt page, and the recipient's phone number
        // must appear in its text.
        assertTrue(text(print("120", "<?xml version='1.0' encoding='UTF-8'?><root tpl_id='st'><item name='from_name' value='示例店' /><item name='from_phone' value='0000-00000001(店里),13800000001' /><item name='to_name' value='示例收件人' /><item name='to_phone' value='13800000002' /></root>", 651.97, 360)).contains("13800000002"));
    }

    @Test
    public void printsBillsAtTheirLayoutsSizes() throws Exception {
        String bill = BILL.replace("TYPE", "21").replace("BALANCE", "-2046");
        // Papers 150 and 151 both give a 684 x 396 pt page; 550 is the second det's amount.
        assertTrue(text(print("150", bill, 684, 396)).contains("550"));
        assertTrue(text(print("151", bill, 684, 396)).contains("550"));
        // the narrow receipts keep the verify line's amount column on the page
        assertTrue(text(print("152", bill, 164.53, 2836.8)).matches("(?s).*550.*2046.*"));
        assertTrue(text(print("153", bill, 215.6, 2836.8)).matches("(?s).*550.*2046.*"));
        // Paper 154 gives a 317.72 x 1418.4 pt page, and only the row amount is checked there.
        assertTrue(text(print("154", bill, 317.72, 1418.4)).contains("550"));
    }

    @Test
    public void labelThatCannotBeDrawnPrintsNothing() throws Exception {
        config.set("barcode_type", "EAN13");
        config.set("barcode_labelwidth", "41");
        config.set("print1_papertype", "110");
        // Only PDFs produced after this moment are counted at the end.
        long since = System.currentTimeMillis();
        String label = "<?xml version='1.0' encoding='UTF-8'?><data><label code='6678909' barcode='BARCODE' color='均色' size='均码' name='打底衫' num='1' price='99' brand=''/></data>";
        // an EAN-13 has digits only, so this label fails at its barcode
        new PrintThread(label.replace("BARCODE", "6678909L")).run();
        // A code of 13 digits does print, and its text is matched after white space is removed.
        assertTrue(unspaced(print("110", label.replace("BARCODE", "6901234567892"), 116.22, 85.04)).contains("6901234567892"));
        // Exactly one PDF of this label's size since the start shows that the failing label
        // produced no page of that size.
        assertEquals(1, StandIn.printed(since, sized(116.22, 85.04)));
    }

    @Test
    public void receiptsPrintEveryDetWithItsAmount() throws Exception {
        // a det merged into the first one, a name of 20 Chinese characters, a det without flag
        String bill = BILL.replace("TYPE", "21").replace("BALANCE", "-2046").replace("连衣裙", "二十个汉字的商品名称二十个汉字的商品名称")
                .replace("flag='0' stdpricetype='2' color='黑色'", "stdpricetype='2' color='黑色'").replace("</main>", "<det code='7588' name='喇叭裤' num='3' price='55' flag='0'/></main>");
        // The merged first det has 5 + 3 = 8 pieces at 55, giving 8 then 440 once spaces are
        // removed; the long-named det gives 10 and 550; the totals follow as 18 and 990.
        String rows = ".*8440.*10550.*18990.*";
        assertTrue(unspaced(print("152", bill, 164.53, 2836.8)).matches(rows));
        assertTrue(unspaced(print("153", bill, 215.6, 2836.8)).matches(rows));
    }

    @Test
    public void transferSlipsPrintTheirRowsAndBothStoresOnThePaper() throws Exception {
        // Type 25 makes a transfer slip, and invfrom and invto are inserted as attributes just
        // before clientname.
        String slip = BILL.replace("TYPE", "25").replace("BALANCE", "-2046").replace("clientname", "invfrom='SHOPA' invto='SHOPB' clientname");
        // the rows, and ink where the destination begins (on 58 mm, 76 mm, ZQ340)
        transferSlip(print("152", slip, 164.53, 2836.8), 80, 45);
        transferSlip(print("153", slip, 215.6, 2836.8), 95, 45);
        transferSlip(print("154", slip, 317.72, 1418.4), 175, 55);
    }

    private static void transferSlip(PDDocument doc, int x, int y) throws Exception {
        // Renders page 1 at 72 dpi, one pixel per point, so x and y are in points; rendering has
        // to happen first because unspaced closes the document.
        BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 72);
        assertTrue(unspaced(doc).matches(".*275.*550.*"));
        // bottom returns 0 for an all-white area, so any ink in the 40 x 12 region gives a
        // positive row; the region's top row is never scanned.
        assertTrue(bottom(page.getSubimage(x, y, 40, 12)) > 0);
    }

    @Test
    public void kidclothBillsKeepTheirColumnsOnThePaper() throws Exception {
        // protype='kidcloth' on the main element and groupnum='1' on each det select the kidcloth
        // columns.
        String bill = BILL.replace("TYPE", "21").replace("BALANCE", "-2046").replace("clientname", "protype='kidcloth' clientname").replace("secondsale", "groupnum='1' secondsale");
        // a row's price and subtotal
        String columns = ".*55275.*";
        // 55 directly followed by 275 is the first det's price and its subtotal, 5 x 55.
        assertTrue(unspaced(print("150", bill, 684, 396)).matches(columns));
        assertTrue(unspaced(print("152", bill, 164.53, 2836.8)).matches(columns));
        assertTrue(unspaced(print("153", bill, 215.6, 2836.8)).matches(columns));
        assertTrue(unspaced(print("154", bill, 317.72, 1418.4)).matches(columns));
    }

    @Test
    public void pagedBillsDrawRemarkAndFooterOnce() throws Exception {
        String bill = BILL.replace("TYPE", "21").replace("BALANCE", "-2046");
        String dets = "";
        // Eleven more dets plus the two already in BILL make 13 rows.
        for (int i = 0; i < 11; i++) {
            dets += "<det code='C" + i + "' name='喇叭裤' num='1' price='10' flag='0'/>";
        }
        // 13 rows and a footer that runs past the first page: the second holds only what follows the footer
        String paged = bill.replace("<verifydet", dets + "<verifydet").replace("提醒：钱款、件数请当面点清", new String(new char[320]).replace('\0', '8'));
        // The second page's lowest inked row must be the same with an empty and a non-empty
        // remark, so the remark never reaches page 2.
        assertEquals(bottom(page2(print("150", paged, 684, 396))), bottom(page2(print("150", paged.replace("rem='' oper", "rem='REM' oper"), 684, 396))));
        String footer = "FOOT" + new String(new char[300]).replace('\0', '7');
        // Splitting on FOOT gives one more part than there are occurrences, so length - 1 counts
        // how many times the footer was printed, which must be once.
        assertEquals(1, unspaced(print("151", bill.replace("提醒：钱款、件数请当面点清", footer), 684, 396)).split("FOOT").length - 1);
    }

    /** The second page, turned upright like the first (the PDF queue turns only pages with much text). */
    private static BufferedImage page2(PDDocument doc) throws Exception {
        // The rotation is set before rendering page index 1, and the document is closed, so the
        // caller gets only the image.
        doc.getPage(1).setRotation(90);
        BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(1, 72);
        doc.close();
        return page;
    }

    @Test
    public void mm76wTellsDebtsFromBalances() throws Exception {
        BufferedImage debt = draw(new MM76WPrinter(), BILL.replace("TYPE", "21").replace("BALANCE", "-4088"));
        BufferedImage balance = draw(new MM76WPrinter(), BILL.replace("TYPE", "21").replace("BALANCE", "4088"));
        // the verify line's type column (from x 110) is the only place the two may differ
        assertFalse(Arrays.equals(debt.getRGB(110, 0, 40, 2000, null, 0, 40), balance.getRGB(110, 0, 40, 2000, null, 0, 40)));
    }

    @Test
    public void zq340PrintsAccountsAndFooterOnSalesOrders() throws Exception {
        String order = BILL.replace("TYPE", "99").replace("BALANCE", "-4088");
        String bare = order.replace("accountname='示例甲'", "accountname=''").replace("printfooter='提醒：钱款、件数请当面点清'", "printfooter=''");
        // With an account name and a footer, the drawn page must reach further down than it does
        // without them.
        assertTrue(bottom(draw(new ZQ340Printer(), order)) > bottom(draw(new ZQ340Printer(), bare)));
    }

    @Test
    public void qrCodeEncodedToFileDecodesBack() throws Exception {
        File f = File.createTempFile("qrcode", ".jpg");
        QRCodeUtils.qrCodeEncode("扫码入库 billid=618", f);
        assertEquals("扫码入库 billid=618", QRCodeUtils.qrCodeDecode(f.getPath()));
        f.delete();
        // Once the file is gone, qrCodeDecode returns null rather than a value.
        assertNull(QRCodeUtils.qrCodeDecode(f.getPath()));
    }

    /** Prints the XML on the paper through PrintThread; the PDF that comes out with a w x h pt page. */
    private PDDocument print(String paper, String xml, double w, double h) throws Exception {
        // PrintThread reads the paper type from this setting, and run() prints on the calling
        // thread.
        config.set("print1_papertype", paper);
        long since = System.currentTimeMillis();
        new PrintThread(xml).run();
        // Waits for the first PDF after since whose first page has the given size.
        return StandIn.awaitPdf(since, sized(w, h));
    }

    private static StandIn.Check sized(double w, double h) {
        return doc -> {
            PDRectangle box = doc.getPage(0).getMediaBox();
            // Sizes match within half a point, so fractional widths such as 164.53 need not be
            // exact.
            return Math.abs(box.getWidth() - w) < 0.5 && Math.abs(box.getHeight() - h) < 0.5;
        };
    }

    private static String text(PDDocument doc) throws Exception {
        String text = new PDFTextStripper().getText(doc);
        doc.close();
        return text;
    }

    /** The text without white space, which the stripper puts into some numbers. */
    private static String unspaced(PDDocument doc) throws Exception {
        return text(doc).replaceAll("\\s", "");
    }

    /** The layout's first page drawn on a white image, 1 dot a point (the first call only asks whether it exists). */
    private static BufferedImage draw(IPrinter printer, String xml) throws Exception {
        printer.setContentXml(xml);
        PageFormat pf = new PageFormat();
        // A default PageFormat sets the image size, and its width and height are cut down to whole
        // pixels.
        printer.setPageFormat(pf);
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, img.getWidth(), img.getHeight());
        g2.setColor(Color.BLACK);
        printer.print(g2, pf, 0);
        printer.print(g2, pf, 0);
        return img;
    }

    /** The lowest row with anything drawn on it. */
    private static int bottom(BufferedImage img) {
        // Scans from the bottom row upward and returns the first row holding a non-white pixel, so
        // a larger result means the content reaches lower. Row 0 is never scanned, and an image
        // with no ink gives 0.
        for (int y = img.getHeight() - 1; y > 0; y--) {
            for (int x = 0; x < img.getWidth(); x++) {
                if (img.getRGB(x, y) != Color.WHITE.getRGB()) return y;
            }
        }
        return 0;
    }
}
