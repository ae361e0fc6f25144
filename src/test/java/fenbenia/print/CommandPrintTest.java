package fenbenia.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.print.barcode.PrintBarcodeServer;
import fenbenia.print.barcode.TextImage;
import fenbenia.print.cmd.EscPosPrinter;
import fenbenia.util.AppUtil;
import fenbenia.util.PaperUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Label commands (TSPL, ZPL), BarTender labels and ESC/POS bills on the raw printer stand-in. */
public class CommandPrintTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();
    private final String code = "C" + System.nanoTime() % 1000000;
    private final File tpl = new File(AppUtil.rootPath, "barcode/labeltest.txt");
    private final File btw = new File(AppUtil.rootPath, "bartender/labeltest.btw");
    private long offset;

    @Before
    public void setUp() throws Exception {
        config.set("print1_name", "RAW");
        config.set("custom_modefile", "labeltest");
        tpl.getParentFile().mkdirs();
        Files.write(tpl.toPath(), "{条码}\n货号:{code}\n".getBytes(StandardCharsets.UTF_8));
        offset = StandIn.RAW_FILE.length();
    }

    @After
    public void tearDown() {
        tpl.delete();
        btw.delete();
        tpl.getParentFile().delete();
        btw.getParentFile().delete();
    }

    private String awaitRaw(String marker) throws Exception {
        return StandIn.awaitRaw(offset, marker);
    }

    private static int count(String s, String part) {
        return s.split(Pattern.quote(part), -1).length - 1;
    }

    private void print(int paper, String xml) {
        config.set("print1_papertype", String.valueOf(paper));
        new PrintThread(xml).run();
    }

    private String label(int num) {
        return "<?xml version='1.0' encoding='GBK'?><data><label code='" + code + "' barcode='" + code
                + "L' color='红色' size='L' name='上衣' num='" + num + "' price='52'/></data>";
    }

    @Test
    public void tsplLabelCarriesBarcodeAndTextLine() throws Exception {
        print(310, label(2));
        String raw = awaitRaw(code + "L\"\nPUTBMP 10,62,\"Lb1Ln1.bmp\"\nPRINT 1,1\n");
        assertEquals(2, count(raw, "BARCODE 10,0,\"128\",47,2,0,1,1,\"" + code + "L\"\n"));
        Matcher m = Pattern.compile("DOWNLOAD \"Lb1Ln1.bmp\",(\\d+),").matcher(raw);
        assertTrue(m.find());
        byte[] bmp = raw.substring(m.end(), m.end() + Integer.parseInt(m.group(1))).getBytes(StandardCharsets.ISO_8859_1);
        // the text line goes as a bitmap: the one the label's line draws at 203 dpi
        assertArrayEquals(new TextImage("货号:" + code, "宋体,12", 203 / 25.4 / 2.835).getB(), bmp);
    }

    @Test
    public void zplPutsEachCopyOnceTwoToARow() throws Exception {
        config.set("barcode_labelnum", "2");
        config.set("barcode_labelwidth", "40");
        config.set("barcode_gap", "2");
        print(320, label(3));
        String raw = awaitRaw("^FD" + code + "L^FS^PQ1^XZ");
        assertEquals(2, count(raw, "^XA"));
        assertEquals(3, count(raw, "^AF^FD" + code + "^FS"));
        assertEquals(3, count(raw, "^BCN,60,N,N,,A^FD" + code + "L^FS"));
        // the second of a row sits a label and a gap further: 30 + 319 + 15 dots (40 and 2 mm at 203 dpi)
        assertEquals(1, count(raw, "^FO364,30^AF^FD" + code + "^FS^FO364,60^BC"));
    }

    @Test
    public void calibrationArrivesUnchanged() throws Exception {
        new PrintBarcodeServer("AUTODETECT\n", 310).printContent();
        new PrintBarcodeServer("\u0002%\r", 320).printContent();
        assertTrue(awaitRaw("\u0002%\r").contains("AUTODETECT\n"));
    }

    @Test
    public void barTenderJobReachesThePrinter() throws Exception {
        btw.getParentFile().mkdirs();
        Files.write(btw.toPath(), new byte[0]);
        print(116, label(2));
        String raw = new String(awaitRaw(code + "L").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        assertTrue(raw.contains("barcode\tcode\tbrand\tprice\tcolor\tsize\tname\t"));
        assertEquals(2, count(raw, code + "L\t" + code + "\t\t52\t红色\tL\t上衣\t"));
        // "default" is the system's default printer, the PDF queue
        config.set("print1_name", "default");
        long since = System.currentTimeMillis() - 1000;
        print(116, label(1));
        StandIn.awaitPdf(since, doc -> String.valueOf(doc.getDocumentInformation().getTitle()).contains("labeltest.btw")).close();
    }

    @Test
    public void labelXmlInLowercaseUtf8OrWithoutDeclarationKeepsItsChineseFields() throws Exception {
        btw.getParentFile().mkdirs();
        Files.write(btw.toPath(), new byte[0]);
        print(116, label(1).replace("GBK", "utf-8"));
        print(116, label(1).replace("<?xml version='1.0' encoding='GBK'?>", "").replace(code + "L'", code + "N'"));
        for (String barcode : new String[] {code + "L", code + "N"}) {
            String raw = new String(awaitRaw(barcode).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            assertTrue(raw.contains(barcode + "\t" + code + "\t\t52\t红色\tL\t上衣\t"));
        }
    }

    private static final String BILL = "<?xml version='1.0' encoding='UTF-8'?><main id='888' printnum='3' type='21'"
            + " optime='2014-06-20' clientname='客户甲' printhead='示例店铺' printfooter='谢谢惠顾' totalnum='8'"
            + " totalsum='485'><det code='A7588' name='裤子' num='5' price='55' color='黑色' size='27'/>"
            + "<det code='B1001' name='上衣' num='3' price='70' color='白色' size='M'/></main>";

    @Test
    public void escPosBillComesInGbkCopies() throws Exception {
        print(580, BILL.replace("888", code));
        String raw = new String(awaitRaw(new String("财务联".getBytes("GBK"), StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1), "GBK");
        assertEquals(3, count(raw, "单号:" + code));
        int a = raw.indexOf("销售单 客户联"), b = raw.indexOf("销售单 存根联"), c = raw.indexOf("销售单 财务联");
        assertTrue(a >= 0 && a < b && b < c);
        assertEquals(3, count(raw, "A7588               5       55        275\n"));
        assertEquals(3, count(raw, "B1001               3       70        210\n"));
        assertEquals(3, count(raw, "销数:8 销额:485 退额:0 总额:485\n"));
        assertEquals(3, count(raw, "\n\n\n\n\u001bi\n"));
    }

    @Test
    public void escPosSubFolderTemplateKeepsItsOwnWidth() throws Exception {
        EscPosPrinter wide = new EscPosPrinter();
        wide.setPaper(PaperUtil.map_paper.get(580));
        wide.setContentXml(BILL);
        wide.getPrintContent();
        config.set("custom_modefile", "line2");
        EscPosPrinter narrow = new EscPosPrinter();
        narrow.setPaper(PaperUtil.map_paper.get(598));
        narrow.setContentXml(BILL);
        String s = narrow.getPrintContent();
        assertTrue(s.contains("\n--------------------------------\n款号 名称\n"));
        assertTrue(s.contains("\nA7588 裤子\n5           55        275\n"));
    }
}
