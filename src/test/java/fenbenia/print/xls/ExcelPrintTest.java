/*
 * Prints bills and labels through the Excel path and checks the workbooks written to
 * ExcelPrinter's destination folder, or the PDFs and raw output that come out afterwards. Helpers
 * build a three-row sales bill, set the paper type and run PrintThread, or fill an ExcelPrinter
 * directly to get its .xls file names without printing. text flattens the first sheet into cell
 * text, while pictures and pictureRows read the images placed on it. Tests that wait for output
 * take a start time one second back, so a file written right at the start still counts, and newest
 * picks the most recently modified matching file in the shared folder.
 */
package fenbenia.print.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.print.PrintThread;
import fenbenia.util.AppUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Rule;
import org.junit.Test;

public class ExcelPrintTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    static String bill(String id, String attrs) {
        // The dets are 8023 black M at 10 and L at 5, and 3073 white L at 15, all priced 46. That
        // gives totalnum 30 and totalsum 460 + 230 + 690 = 1380.
        return "<?xml version='1.0' encoding='UTF-8'?><main id='" + id + "' epid='6' type='21' optime='2014-06-14'"
                + " clientname='C" + id + "' sellername='S(006)' printhead='示例服饰' totalnum='30' totalsum='1380' " + attrs + ">"
                + "<sizehead parentid='1' name='均码,S,M,L,XL'/>"
                + "<det code='8023' name='连衣裙' num='10' price='46' color='黑色' size='M' sizepid='1'/>"
                + "<det code='8023' name='连衣裙' num='5' price='46' color='黑色' size='L' sizepid='1'/>"
                + "<det code='3073' name='衬衫' num='15' price='46' color='白色' size='L' sizepid='1'/></main>";
    }

    void print(String paper, String xml) {
        config.set("print1_papertype", paper);
        // The paper type is set just before run(), which prints on the calling thread.
        new PrintThread(xml).run();
    }

    void pdfPaperCm(String width, String height) {
        // The three values are given in centimetres; for example 20 x 10 cm is expected to become
        // a 566.9 x 283.5 pt page.
        config.set("pdf_paper_unit", "cm");
        config.set("pdf_paper_width", width);
        config.set("pdf_paper_height", height);
    }

    static ExcelPrinter fill(int paperId, String xml) {
        ExcelPrinter printer = new ExcelPrinter();
        printer.setPaperId(paperId);
        printer.setContentXml(xml);
        return printer;
    }

    /** The sheet's cells, "|" between cells and a line a row. */
    static String text(String xls) throws Exception {
        // DataFormatter writes each cell as Excel would show it, so 460 reads as 460. Iteration
        // skips cells that do not exist, so two |s in a row mean a cell that exists but is blank.
        StringBuilder sb = new StringBuilder();
        try (FileInputStream in = new FileInputStream(xls)) {
            for (Row row : new HSSFWorkbook(in).getSheetAt(0)) {
                for (Cell cell : row) sb.append(new DataFormatter().formatCellValue(cell)).append('|');
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    static List<HSSFPictureData> pictures(String xls) throws Exception {
        try (FileInputStream in = new FileInputStream(xls)) {
            // The whole workbook is read inside the try, so the picture list is returned after the
            // stream has closed.
            return new HSSFWorkbook(in).getAllPictures();
        }
    }

    /** The first PDF out of the PDF queue after since holding the words, or (words null) of the page size. */
    static void awaitPdf(long since, String words, float width, float height) throws Exception {
        StandIn.awaitPdf(since, doc -> {
            PDRectangle box = doc.getPage(0).getMediaBox();
            String text = new PDFTextStripper().getText(doc);
            // When words is given, each space-separated word must appear in the text and the size
            // arguments are ignored. When it is null, the first page must match the width and
            // height within 1 pt.
            return words == null ? Math.abs(box.getWidth() - width) < 1 && Math.abs(box.getHeight() - height) < 1
                    : Arrays.stream(words.split(" ")).allMatch(text::contains);
        }).close();
    }

    static File newest(String part) {
        File newest = null;
        // Files are compared by last-modified time; when no file name contains part, the result is
        // null.
        for (File f : new File(ExcelPrinter.getDestDir()).listFiles())
            if (f.getName().contains(part) && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
        return newest;
    }

    @Test
    public void billOn410FillsTheSheetAndReachesThePrinterThroughExcel() throws Exception {
        long since = System.currentTimeMillis() - 1000;
        print("410", bill("4101", ""));
        String sheet = text(newest("id4101.xls").getPath());
        // The cells are index, code, name, quantity, price and amount, for example 10 x 46 = 460.
        assertTrue(sheet, sheet.contains("1|8023|连衣裙|10|46|460|"));
        assertTrue(sheet, sheet.contains("3|3073|衬衫|15|46|690|"));
        // The total row adds quantity to 30 and amount to 1380 across all three dets.
        assertTrue(sheet, sheet.contains("合计|||30||1380|"));
        awaitPdf(since, "C4101", 0, 0);
    }

    @Test
    public void sizeHeadBillGetsItsSizeColumns() throws Exception {
        config.set("custom_crosstab", "1");
        String sheet = text(fill(430, bill("4301", "")).getXlsFileNames().get(0));
        assertTrue(sheet, sheet.contains("款号|名称|颜色|均码|S|M|L|XL|数量|单价|金额|"));
        // The two 8023 black dets become one row with 10 under M and 5 under L, 15 in all, and 15
        // x 46 = 690.
        assertTrue(sheet, sheet.contains("8023|连衣裙|黑色|||10|5||15|46|690|"));
        // The size totals are M 10 and L 5 + 15 = 20, for 30 pieces in all.
        assertTrue(sheet, sheet.contains("合计|||||10|20||30||1380|"));
        // rows without small totals, no whole-bill discount (0)
        sheet = text(fill(430, bill("4304", "version='8.4583'")).getXlsFileNames().get(0));
        assertTrue(sheet, sheet.contains("合计|||||10|20||30||1380|"));
    }

    @Test
    public void mergedColumnJoinsTheRowsOfOneCode() throws Exception {
        // 款号 the code column; 序号 has values where 款号 has no cell (title rows)
        config.set("merge_cols", "2,1");
        String xls = fill(410, bill("4105", "")).getXlsFileNames().get(0);
        Set<String> merged = new HashSet<String>();
        try (FileInputStream in = new FileInputStream(xls)) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            for (int i = 0; i < sheet.getNumMergedRegions(); i++) merged.add(sheet.getMergedRegion(i).formatAsString());
        }
        // The expected region covers two rows of column B, where the two 8023 dets sit.
        assertTrue(merged.toString(), merged.contains("B5:B6"));
    }

    @Test
    public void billOn710ComesOutAsAPageOfThePdfPaper() throws Exception {
        pdfPaperCm("20", "10");
        long since = System.currentTimeMillis() - 1000;
        print("710", bill("7101", ""));
        // 20 cm is 20 / 2.54 x 72 ≈ 566.9 pt and 10 cm ≈ 283.5 pt, each matched within 1 pt.
        awaitPdf(since, null, 20 / 2.54f * 72, 10 / 2.54f * 72);
    }

    @Test
    public void failingBillPrintsTheErrorSheet() throws Exception {
        ExcelPrintServer server = new ExcelPrintServer(bill("4102", "maindiscount='0.9'"), "PDF", 410);
        // maindiscount 0.9 on paper 410 makes this bill fail, and the server still ends up with a
        // single workbook, which holds the error message.
        assertEquals(1, server.xlsFileNames.size());
        assertTrue(text(server.xlsFileNames.get(0)).contains("整单折扣数据只能选整单折扣模板"));
    }

    @Test
    public void detailsSortByBrandOrLocationThoseWithoutLast() throws Exception {
        String xml = "<?xml version='1.0' encoding='UTF-8'?><main id='4104' type='21' totalnum='6' totalsum='276'>"
                + "<det code='Y1' num='2' price='46'/><det code='X1' num='3' price='46' brand='B' location='A-01'/>"
                + "<det code='Z1' num='1' price='46' brand='A' location='C-01'/></main>";
        // Sorting by brand puts A (Z1) before B (X1), and Y1, which has no brand, goes last.
        config.set("det_sort", "brand");
        String sheet = text(new ExcelPrintServer(xml, "PDF", 410).xlsFileNames.get(0));
        assertTrue(sheet, sheet.matches("(?s).*\n1\\|Z1\\|.*\n2\\|X1\\|.*\n3\\|Y1\\|.*"));
        // With Location, A-01 (X1) comes before C-01 (Z1), and Y1, which has no location, is still
        // last.
        config.set("det_sort", "Location");
        sheet = text(new ExcelPrintServer(xml, "PDF", 410).xlsFileNames.get(0));
        assertTrue(sheet, sheet.matches("(?s).*\n1\\|X1\\|.*\n2\\|Z1\\|.*\n3\\|Y1\\|.*"));
    }

    @Test
    public void billPrintsItsQrCodesInThePictureTags() throws Exception {
        config.set("custom_modefile", "2DCode");
        config.set("print_clientsig", "1");
        config.set("package_qrcode_template", "BILLID");
        String xls = fill(410, bill("4103", "mainid='88' sn='1'")).getXlsFileNames().get(0);
        // With the 2DCode template, client signatures on and a package QR template, the bill with
        // mainid and sn gets two pictures, and no 【 tag is left in the text.
        assertEquals(2, pictures(xls).size());
        assertFalse(text(xls).contains("【"));
    }

    @Test
    public void pictureTagsWithRowAndColumnCountsTakeTheirPictures() throws Exception {
        // a template in the temp folder with the documented tags, and the picture of [pic1]
        File dir = new File(AppUtil.rootPath, "temp/xlstags"), pic = new File(AppUtil.rootPath, "pic/pic1.jpg");
        dir.mkdirs();
        pic.getParentFile().mkdirs();
        HSSFWorkbook tpl = new HSSFWorkbook();
        Row row = tpl.createSheet().createRow(2);
        row.createCell(0).setCellValue("【扫码入库,2,3】");
        row.createCell(4).setCellValue("[pic1,2,3]");
        row.createCell(8).setCellValue("【跟包码】");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "销售单.xls"))) {
            tpl.write(out);
        }
        // A blank 40 x 40 image fills the role of pic1; a new TYPE_INT_RGB image is all black.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        config.set("custom_modefile", "../temp/xlstags");
        config.set("print_clientsig", "1");
        config.set("package_qrcode_template", "BILLID");
        try {
            String xls = fill(410, bill("4106", "mainid='88' sn='1'")).getXlsFileNames().get(0);
            // Every picture anchors at row index 2, the row holding all three tags.
            assertEquals(Collections.singleton(2), pictureRows(xls));
            assertFalse(text(xls), text(xls).contains("【") || text(xls).contains("[pic1"));
        } finally {
            // Only the picture file is removed here, and the template folder stays in place.
            pic.delete();
        }
    }

    static final String LABELS = "<?xml version='1.0' encoding='UTF-8'?><data>"
            + "<label code='K130' barcode='7089L' color='红色' size='L' name='打底衫' num='1' price='52' brand='B1'/>"
            + "<label code='K135' barcode='605112' color='蓝色' size='M' name='大衣' num='1' price='298' brand='B2'/></data>";

    /** The first rows of the sheet's pictures. */
    static Set<Integer> pictureRows(String xls) throws Exception {
        Set<Integer> rows = new HashSet<Integer>();
        try (FileInputStream in = new FileInputStream(xls)) {
            // getRow1 is the row where the anchor starts, so each picture counts once, by its top
            // row.
            for (HSSFShape shape : new HSSFWorkbook(in).getSheetAt(0).getDrawingPatriarch().getChildren())
                rows.add(((HSSFClientAnchor) shape.getAnchor()).getRow1());
        }
        return rows;
    }

    @Test
    public void labelsPrintOnePerFileWithTheBarcodeBelowEmptyRows() throws Exception {
        long since = System.currentTimeMillis() - 1000;
        print("130", LABELS);
        // a page a label, its barcode readable from the printed page
        StandIn.awaitPdf(since, doc -> StandIn.barcodes(doc, 300).equals(Collections.singleton("7089L"))).close();
        StandIn.awaitPdf(since, doc -> StandIn.barcodes(doc, 300).equals(Collections.singleton("605112"))).close();
        String xls = newest(".xls").getPath();
        // The newest workbook holds one label, so it has exactly one picture.
        assertEquals(1, pictures(xls).size());
        assertFalse(text(xls).contains("【"));
    }

    @Test
    public void labelsPrintAllOnOneSheet() throws Exception {
        config.set("custom_modefile", "BarcodeN");
        long since = System.currentTimeMillis() - 1000;
        // The first label now has num 2, so the sheet holds three labels, two copies of 7089L and
        // one of 605112.
        print("135", LABELS.replace("num='1' price='52'", "num='2' price='52'"));
        StandIn.awaitPdf(since, doc -> StandIn.barcodes(doc, 300).equals(new HashSet<String>(Arrays.asList("7089L", "605112")))).close();
        // each copy has its own barcode picture, on its own row
        assertEquals(3, pictureRows(newest("BarcodeN").getPath()).size());
    }

    @Test
    public void labelJobsBuiltTogetherPrintOnTheirOwnPrinters() throws Exception {
        config.set("custom_modefile", "BarcodeN");
        // offset is the raw output file's length before printing, so awaitRaw looks only at bytes
        // written after it.
        long since = System.currentTimeMillis() - 1000, offset = StandIn.RAW_FILE.length();
        // Both servers are built before either one prints; the first goes to PDF with barcode
        // 7089X, and the second goes raw with the original labels.
        BarcodeNExcelServer first = new BarcodeNExcelServer(LABELS.replace("7089L", "7089X"), "PDF", 135);
        BarcodeNExcelServer second = new BarcodeNExcelServer(LABELS, "RAW", 135);
        first.printContent();
        second.printContent();
        StandIn.awaitPdf(since, doc -> StandIn.barcodes(doc, 300).contains("7089X")).close();
        // The raw output must contain PDF data, which begins with %PDF.
        StandIn.awaitRaw(offset, "%PDF");
    }

    @Test
    public void testSheetPrintsThroughExcelAndThroughPdf() throws Exception {
        pdfPaperCm("21", "9");
        long since = System.currentTimeMillis() - 1000;
        config.set("print1_papertype", "410");
        // On paper 410 the test sheet is expected to reach the PDF queue with the words Test page.
        new XlsPrintServer("test").printContent();
        awaitPdf(since, "Test page", 0, 0);
        config.set("print1_papertype", "710");
        new XlsPrintServer("test").printContent();
        // On paper 710 the page takes the PDF paper size, 21 x 9 cm, about 595.3 x 255.1 pt.
        awaitPdf(since, null, 21 / 2.54f * 72, 9 / 2.54f * 72);
    }
}
