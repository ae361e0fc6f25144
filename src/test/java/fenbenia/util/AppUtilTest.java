/*
 * Tests AppUtil.convertBean on a sale with merged and returned lines, PropUtils reading back a
 * value rewritten within one modification-time tick, and WindowUtils.runCmd collecting output
 * larger than a pipe buffer.
 */
package fenbenia.util;

import static org.junit.Assert.assertEquals;

import fenbenia.bean.InvDet;
import fenbenia.bean.InvMain;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppUtilTest {

    @Test
    public void convertBeanMergesLinesAndBuildsFininfo() throws Exception {
        // Worked numbers: the two A1 lines merge to num 2+3=5, total 200+300=500; B2's num -1 and
        // total -250 count as a return, 1 piece for 250; the bill's total is 500-250=250, and
        // balance -50 shows as 50 owed.
        String xml = "<?xml version='1.0' encoding='UTF-8'?><main id='7' type='21' version='6.5' printnum='1'"
                + " clientname='张三' totalnum='4' totalsum='250' balance='-50' cash='100' cashchange='0'>"
                + "<det code='A1' name='衬衫' num='2' price='100' total='200'/>"
                + "<det code='A1' name='衬衫' num='3' price='100' total='300'/>"
                + "<det code='B2' name='裤子' num='-1' price='250' total='-250'/>"
                + "<paylist><payway paytype='微信' money='100'/></paylist></main>";
        InvMain main = AppUtil.convertBean(xml);
        // One merged A1 line, first, and the B2 return line.
        assertEquals(2, main.getDetails().size());
        InvDet merged = main.getDetails().get(0);
        assertEquals(5, merged.getNum(), 0);
        assertEquals(500, merged.getTotal(), 0);
        assertEquals(1, main.getBacknum(), 0);
        assertEquals(250, main.getBacksum(), 0);
        assertEquals("[本单额:250元, 现金:100元, 微信:100.0元, 本单欠:50元]", main.getFininfoList().toString());
        assertEquals(" 销数:5 退数:1 销额:500 退额:250 总额:250", main.getSumdesc());
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSettingWrittenTwiceInOneTimestampTickReadsBackTheSecondValue() throws Exception {
        File f = tmp.newFile("settings.properties");
        PropUtils.setProperty(f.getPath(), "det_sort", "a");
        assertEquals("a", PropUtils.getProperty(f.getPath(), "det_sort"));
        long tick = f.lastModified();
        PropUtils.setProperty(f.getPath(), "det_sort", "b");
        // Restores the first write's timestamp, so the read below must return "b" even though the
        // file's modification time looks unchanged.
        f.setLastModified(tick);
        assertEquals("b", PropUtils.getProperty(f.getPath(), "det_sort"));
    }

    /**
     * 108894 bytes less the 20000 newlines gives 88894; the 60 s timeout turns a run that blocks
     * on a full pipe into a failure.
     */
    @Test(timeout = 60000)
    public void aCommandWritingMoreThanThePipeHoldsEndsWithAllItsOutput() throws Exception {
        // seq 20000 writes 108894 bytes; its 20000 lines are joined without separators
        assertEquals(88894, WindowUtils.runCmd("seq 20000").length());
    }
}
