/*
 * Checks how BarcodeTpl reads the label template chosen by the custom_modefile setting and sorts
 * its lines into font, barcode, 2D barcode and image lines. It also parses a command line into a
 * map read with defaults, and fills LabelBean fields into a line, returning null when a named
 * field has no value.
 */
package fenbenia.print.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.bean.LabelBean;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

public class BarcodeTplTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    @Test
    public void readsTheTemplateNamedBySettingsAndTellsItsLineKinds() {
        config.set("custom_modefile", "btp-2100e-plus");
        List<String> lines = BarcodeTpl.getTplLines();
        assertTrue(BarcodeTpl.isFontLine(lines.get(0)));
        assertTrue(BarcodeTpl.isBarcodeLine(lines.get(lines.size() - 2)));
        String qr = lines.get(lines.size() - 1);
        assertTrue(BarcodeTpl.isBarcode2DLine(qr) && !BarcodeTpl.isBarcodeLine(qr) && !BarcodeTpl.isImgLine(qr));
        Map<String, String> cmd = BarcodeTpl.parseCmdLine(qr);
        assertEquals("barcode/btp-2100e-plus.png", cmd.get("图"));
        // getCmdValue gives the parsed value when the key is present, so 版本 yields 3 rather than
        // the default 4; for 角度 the result equals the given default 0.
        assertEquals(3, BarcodeTpl.getCmdValue(cmd, "版本", 4));
        assertEquals(0, BarcodeTpl.getCmdValue(cmd, "角度", 0));
        // A barcode command holding only positional values yields an empty map, unlike the
        // template's QR line, from which keyed values such as 图 are read.
        assertTrue(BarcodeTpl.parseCmdLine("{条码,90,2}").isEmpty());
        assertTrue(BarcodeTpl.isImgLine("{图,logo.png,缩放}") && BarcodeTpl.needScale("{图,logo.png,缩放}"));
    }

    @Test
    public void replacesFieldsAndDropsLinesWithoutValue() {
        LabelBean label = new LabelBean();
        label.setBarcode("7089L");
        label.setColor("红色");
        label.setSize("L");
        label.setBrand("");
        assertEquals("红色 L", BarcodeTpl.replace("{color} {size}", label));
        assertEquals("7089L", BarcodeTpl.replace("{条码,0,2}", label));
        // An empty brand and a field the bean never set both turn the whole line into null, so a
        // label drops lines whose field has no value.
        assertNull(BarcodeTpl.replace("品牌:{brand}", label));
        assertNull(BarcodeTpl.replace("品名:{name}", label));
    }
}
