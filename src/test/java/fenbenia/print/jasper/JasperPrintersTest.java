/*
 * Each test loads a bill's XML into one JasperBasePrinter subclass through load, then checks the
 * rows returned by getList and the values returned by getParam, without printing anything. rows
 * flattens each InvDet into its key, code, index, size and quantity, so a whole list compares as
 * one string. Each test reads getList before getParam, and the KCC test calls getList only to keep
 * that order.
 */
package fenbenia.print.jasper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenbenia.bean.InvDet;
import fenbenia.util.AppUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;

import org.junit.Test;

/** The rules the printer classes add to the rows and parameters of a bill (no printing). */
public class JasperPrintersTest {

    /**
     * Adds the XML declaration, so tests pass only the main element, and returns the same printer
     * typed as its subclass.
     */
    private static <T extends JasperBasePrinter> T load(T printer, String main) {
        printer.setContentXml("<?xml version='1.0' encoding='UTF-8'?>" + main);
        return printer;
    }

    /**
     * Writes key_code_name_color, code, idx, size and num for each row, followed by a |. For
     * example, null A1 1  2.0| is a row with no key and an empty size.
     */
    private static String rows(Collection list) {
        String s = "";
        for (Object o : list) {
            InvDet det = (InvDet) o;
            s += det.getKey_code_name_color() + " " + det.getCode() + " " + det.getIdx() + " " + det.getSize() + " " + det.getNum() + "|";
        }
        return s;
    }

    @Test
    public void costLinesMoveIntoTheFinanceLines() {
        JasperBasePrinter p = load(new JasperBasePrinter(), "<main type='21' totalsum='115'><det code='A1' num='2' price='50'/>"
                + "<det code='Y' name='运费' num='1' price='10' flag='2'/><det code='B2' num='1' price='5'/></main>");
        // The freight det with flag 2 is gone from the rows, and the two rows left are numbered 1
        // and 2.
        assertEquals("null A1 1  2.0|null B2 2  1.0|", rows(p.getList()));
        Map param = p.getParam();
        // Once the freight of 10 is moved out, totalsum drops from 115 to 105, that is 2 x 50 + 1
        // x 5.
        assertEquals(105.0, param.get("totalsum"));
        assertEquals("本单额:105元 运费:10元 ", param.get("findesc"));
    }

    @Test
    public void discountPrinterAddsPriceBeforeDiscountAndLineTotal() {
        JasperBasePrinter p = load(new JasperLandscapeDiscountPrinter(), "<main type='21' totalsum='140'>"
                + "<det code='A1' num='2' price='45' discount='0.9'/><det code='B2' num='1' price='50' discount='0'/></main>");
        // Both rows get 50 as the price before discount: 45 / 0.9 = 50, and with discount 0 the
        // price itself.
        for (Object det : p.getList()) assertEquals(50, ((InvDet) det).getStdprice1(), 1e-9);
        // The line totals add up to 2 x 45 + 1 x 50 = 140.
        assertEquals(140.0, p.getParam().get("totalsum1"));
    }

    @Test
    public void kbbTakesTheFavorableLineOut() throws Exception {
        JasperBasePrinter p = load(new KBBJasperPrinter(), "<main type='21' totalsum='90' lastbalance='-300'>"
                + "<det code='A1' num='2' price='50'/><det code='00000' name='优惠' num='1' price='-10'/></main>");
        // The det with code 00000 becomes the favorable parameter, leaving a single row.
        assertEquals(1, p.getList().size());
        Map param = p.getParam();
        assertEquals(-10.0, param.get("favorable"));
        // The bill's lastbalance of -300 is passed with its sign flipped.
        assertEquals(300.0, param.get("lastbalance"));
        assertEquals(90.0, param.get("totalsum"));
        // that is the debt after this bill, and the template labels it so
        String jrxml = new String(Files.readAllBytes(Paths.get(AppUtil.rootPath, "jasper", "kbb.jrxml")), StandardCharsets.UTF_8);
        assertTrue(jrxml.matches("(?s).*累计欠款：</text></staticText>\\s*<textField[^\\n]*\\$P\\{lastbalance\\}.*"));
    }

    @Test
    public void sizeheadPrinterGroupsSizesIntoSlotsAndNumbersProducts() {
        JasperBasePrinter p = load(new JasperLandscapeSizeheadPrinter(), "<main type='21'>"
                + "<sizehead parentid='1' name='S,M,L'/><sizehead parentid='2' name='36,37'/>"
                + "<det code='A1' color='红' num='2' price='50' size='M'/><det code='A1' color='红' num='1' price='50' size='37'/>"
                + "<det code='A1' color='红' num='-1' price='50' size='S'/></main>");
        // Sizes take the slot of their index within their own sizehead: S and 36 share slot 0, M
        // and 37 slot 1, L slot 2. Each row's size shows the slot's sizes joined by a newline, and
        // slots with no det still get a row with quantity 0.
        assertEquals("001 A1 0 S\n36 -1.0|000 A1 0 S\n36 0.0|000 A1 1 M\n37 2.0|000 A1 1 M\n37 1.0|000 A1 1 M\n37 0.0|000 A1 2 L\n 0.0|",
                rows(p.getList()));
    }

    @Test
    public void kccNamesABillOfReturnsAndListsSpecialGoods() {
        JasperBasePrinter p = load(new KCCJasperPrinter(), "<main type='21'><det code='A1' num='-2' price='50'/>"
                + "<det code='T' name='特价裙' num='1' price='30' flag='2'/></main>");
        p.getList();
        Map param = p.getParam();
        // A bill whose only goods row has a negative quantity is named 退货单, and the flag 2 det
        // appears under specialgoods with its price.
        assertEquals("退货单", param.get("billname"));
        assertEquals("特价裙: 30元 ", param.get("specialgoods"));
        assertEquals("示例商行 农行", param.get("accountname1"));
    }
}
