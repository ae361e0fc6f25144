/*
 * Tests two tools. PropUtils.merge is expected to add to config.properties only the keys it lacks
 * from config.properties.last. SoftUpdateSvc.main, given a root and a patch number, is expected to
 * pack the files of root/dist changed since midnight, leaving out config.properties, into
 * root/deploy/SLHPrintServer_<number>.zip, and to fail when that path cannot be written.
 */
package fenbenia.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeveloperToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mergeAddsOnlyMissingKeys() throws Exception {
        File last = tmp.newFile("config.properties.last");
        File conf = tmp.newFile("config.properties");
        // new_key is missing from conf and should be added; print1_port exists there, so 22222
        // must survive over 1.
        FileUtils.writeStringToFile(last, "print1_port=1\nnew_key=x\n", "UTF-8");
        FileUtils.writeStringToFile(conf, "print1_port=22222\n", "UTF-8");
        PropUtils.merge(last.getPath(), conf.getPath());
        Properties p = new Properties();
        // Loaded through a Reader of the UTF-8 text, since Properties.load(InputStream) would read
        // ISO-8859-1.
        p.load(new StringReader(FileUtils.readFileToString(conf, "UTF-8")));
        assertEquals("22222", p.getProperty("print1_port"));
        assertEquals("x", p.getProperty("new_key"));
    }

    @Test
    public void patchPacksTheFilesChangedSinceMidnight() throws Exception {
        // no previous patch: the files of dist changed since today's midnight, config.properties left out
        File dist = tmp.newFolder("dist");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        FileUtils.writeStringToFile(new File(dist, "xls/销售单.xls"), "t", "UTF-8");
        // Stamped at the cut-off itself and still expected in the zip.
        new File(dist, "xls/销售单.xls").setLastModified(midnight.getTimeInMillis());
        FileUtils.writeStringToFile(new File(dist, "lib/old.jar"), "o", "UTF-8");
        // One day before midnight, so left out.
        new File(dist, "lib/old.jar").setLastModified(midnight.getTimeInMillis() - 86400000L);
        // app.jar keeps its fresh timestamp and is packed; config.properties below is just as
        // fresh but must be skipped by name.
        FileUtils.writeStringToFile(new File(dist, "app.jar"), "a", "UTF-8");
        FileUtils.writeStringToFile(new File(dist, "config.properties"), "c", "UTF-8");
        SoftUpdateSvc.main(new String[] {tmp.getRoot().getPath(), "5"});
        // Opened with GBK so the Chinese entry name reads back as expected.
        ZipFile zip = new ZipFile(new File(tmp.getRoot(), "deploy/SLHPrintServer_5.zip"), "GBK");
        List<String> names = new ArrayList<String>();
        for (Object e : Collections.list(zip.getEntries())) names.add(((ZipEntry) e).getName());
        zip.close();
        // Sorted, as the test does not depend on entry order.
        Collections.sort(names);
        assertEquals("[app.jar, xls/销售单.xls]", names.toString());
    }

    @Test(expected = FileNotFoundException.class)
    public void aPatchThatCannotBeWrittenFailsTheRun() throws Exception {
        tmp.newFolder("dist");
        // A directory sits where the zip goes, so opening it for writing throws
        // FileNotFoundException, which main is expected to let through.
        new File(tmp.getRoot(), "deploy/SLHPrintServer_5.zip").mkdirs();
        SoftUpdateSvc.main(new String[] {tmp.getRoot().getPath(), "5"});
    }
}
