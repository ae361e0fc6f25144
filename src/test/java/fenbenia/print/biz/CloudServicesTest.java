package fenbenia.print.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fenbenia.StandIn;
import fenbenia.util.AppUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.tools.zip.ZipFile;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CloudServicesTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String root = AppUtil.rootPath;
    private static int port;

    @BeforeClass
    public static void startVendor() throws Exception {
        port = StandIn.vendorServer();
    }

    @After
    public void backToRoot() {
        AppUtil.rootPath = root;
    }

    @Test
    public void backsUpFullThenChangesAndRestores() throws Exception {
        // an application folder of its own: backup and restore work in the application root
        File app = tmp.getRoot();
        FileUtils.copyFileToDirectory(new File(root, "config.properties"), app);
        AppUtil.rootPath = app.getPath();
        config.set("remote_print_cid", "12345678");
        config.set("bak_shopname", "一号店");
        File tpl = new File(app, "xls/x");
        File other = new File(app, "barcode_template.txt");
        FileUtils.writeStringToFile(tpl, "v1", "UTF-8");
        FileUtils.writeStringToFile(other, "t", "UTF-8");
        new BackupThread().run();
        List<PcPrintBak> slots = CloudBackup.getPcPrintBakList("12345678");
        assertEquals(1, slots.size());
        assertEquals("一号店", slots.get(0).getShopname());
        int id = slots.get(0).getId();
        Thread.sleep(1100); // the service lists file times in seconds; restore takes the later inc
        FileUtils.writeStringToFile(tpl, "v2", "UTF-8");
        new BackupThread().run();
        FileUtils.deleteDirectory(tpl.getParentFile());
        FileUtils.writeStringToFile(other, "lost", "UTF-8");

        assertEquals(true, CloudBackup.restore(id));
        assertEquals("v2", FileUtils.readFileToString(tpl, "UTF-8"));
        assertEquals("t", FileUtils.readFileToString(other, "UTF-8"));
        ZipFile inc = new ZipFile(new File(app, "down-" + id + "-inc.zip"), "GBK");
        assertEquals(1, Collections.list(inc.getEntries()).size());
        inc.close();
    }

    @Test
    public void downloadsTheSignaturesOfTheBillsServer() throws Exception {
        ClientSig.clearCache();
        try {
            ClientSig.downloadCache("127.0.0.1:" + port, "56233");
            File dir = new File(ClientSig.LOCALCACHE_BASEDIR, "56233");
            assertEquals(2, dir.list().length);
            assertArrayEquals(Files.readAllBytes(new File("stubs/vendor/files/900101.jpg").toPath()),
                    Files.readAllBytes(new File(dir, "张丽服饰.jpg").toPath()));
            assertArrayEquals(Files.readAllBytes(new File("stubs/vendor/files/900201.jpg").toPath()),
                    Files.readAllBytes(new File(dir, "管理员(000).jpg").toPath()));
        } finally {
            ClientSig.clearCache();
        }
    }
}
