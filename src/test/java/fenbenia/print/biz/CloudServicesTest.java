/*
 * Exercises the backup, restore and client-signature services against local HTTP servers, with
 * settings changed through the StandIn.Config rule. Tests that write templates point
 * AppUtil.rootPath at a temporary folder, and the @After method puts the original root back so
 * later tests read the real application files. The backup test runs BackupThread twice so that the
 * second upload holds only the changed file, then restores from the list the service returns for
 * the cid. The signature test prints an Excel bill whose template holds a signature tag and reads
 * the pictures out of the resulting workbook.
 */
package fenbenia.print.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.print.xls.ExcelPrinter;
import fenbenia.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.tools.zip.ZipFile;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class CloudServicesTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured when the instance is built, before any test changes AppUtil.rootPath, so backToRoot
     * can put it back.
     */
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

    /** An application folder of its own: backup, restore and templates work in the application root. */
    private File appFolder() throws Exception {
        File app = tmp.getRoot();
        // The new root gets the same config.properties as the real one before rootPath is switched
        // to it.
        FileUtils.copyFileToDirectory(new File(root, "config.properties"), app);
        AppUtil.rootPath = app.getPath();
        return app;
    }

    @Test
    public void backsUpFullThenChangesAndRestores() throws Exception {
        File app = appFolder();
        // The same cid is used afterwards to read the backup slots back from getPcPrintBakList.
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
        // Removing the xls folder and overwriting the other file makes restore's work visible: the
        // template must come back as v2 from the second backup, and barcode_template.txt as t from
        // the first.
        FileUtils.deleteDirectory(tpl.getParentFile());
        FileUtils.writeStringToFile(other, "lost", "UTF-8");

        assertEquals(true, CloudBackup.restore(id));
        assertEquals("v2", FileUtils.readFileToString(tpl, "UTF-8"));
        assertEquals("t", FileUtils.readFileToString(other, "UTF-8"));
        // The second backup's archive is opened with GBK entry names; a single entry shows that it
        // carried only the changed template.
        ZipFile inc = new ZipFile(new File(app, "down-" + id + "-inc.zip"), "GBK");
        assertEquals(1, Collections.list(inc.getEntries()).size());
        inc.close();
    }

    @Test
    public void readsTheBackupIdOfAnAnswerThatComesInTwoParts() throws Exception {
        // a slow backup service: the answer's second part comes 600 ms after the first
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            // The declared length of 8 matches both writes, 6 bytes for {"ok": and 2 for 7}, so
            // the client has to keep reading past the first flush to get the whole answer.
            ex.sendResponseHeaders(200, 8);
            OutputStream out = ex.getResponseBody();
            out.write("{\"ok\":".getBytes("UTF-8"));
            out.flush();
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
            }
            out.write("7}".getBytes("UTF-8"));
            out.close();
        });
        slow.start();
        try {
            // The backup entry URL points at the slow server, so the expected 7 can only come from
            // the delayed second part of the answer.
            config.set("bak_entry_url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/mycrm/");
            assertEquals(7, CloudBackup.getPcPrintBakID("12345678", "一号店"));
        } finally {
            // stop(0) shuts the server down at once, and the finally block runs it even when the
            // assertion fails.
            slow.stop(0);
        }
    }

    @Test
    public void putsTheClientSignatureOnAnExcelBill() throws Exception {
        File app = appFolder();
        HSSFWorkbook tpl = new HSSFWorkbook();
        // The tag sits in row 4, column B of the bill template, where the signature picture is
        // expected to land.
        tpl.createSheet().createRow(3).createCell(1).setCellValue("【客户签名3,3】");
        new File(app, "xls/common").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(app, "xls/common/销售单.xls"))) {
            tpl.write(out);
        }
        config.set("print_clientsig", "1");
        // Cleared both before and after, so signatures cached by another run can neither satisfy
        // this check nor stay behind once it ends.
        ClientSig.clearCache();
        try {
            ExcelPrinter printer = new ExcelPrinter();
            // The bill's serverurl targets the port from StandIn.vendorServer(), and epid 56233
            // names the cache folder counted at the end.
            printer.setPaperId(710);
            printer.setContentXml("<main id='12' type='21' epid='56233' serverurl='127.0.0.1:" + port + "' clientname='张丽服饰'"
                    + " sellername='店员(001)'><det code='A1' name='衬衫' num='2' price='100'/></main>");
            List<Integer> widths = new ArrayList<Integer>();
            try (FileInputStream in = new FileInputStream(printer.getXlsFileNames().get(0))) {
                for (HSSFPictureData pic : new HSSFWorkbook(in).getAllPictures()) {
                    widths.add(ImageIO.read(new ByteArrayInputStream(pic.getData())).getWidth());
                }
            }
            assertTrue(widths.contains(160)); // the stand-in's signature of 张丽服饰 is 160x60
            assertEquals(2, new File(ClientSig.LOCALCACHE_BASEDIR, "56233").list().length); // and the staff's
        } finally {
            ClientSig.clearCache();
        }
    }
}
