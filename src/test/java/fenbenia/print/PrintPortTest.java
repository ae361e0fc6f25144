/*
 * Opens the print port listener once for the class, on the configured port. It then checks two
 * things: that the port answers the network probe, and that a base64 PDF sent inside a pdf element
 * comes out of the PDF queue as one page.
 */
package fenbenia.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.bean.ParamBean;
import fenbenia.util.AppUtil;
import fenbenia.util.NetworkUtil;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.BeforeClass;
import org.junit.Test;

public class PrintPortTest {

    private static int port;

    @BeforeClass
    public static void startListener() throws Exception {
        port = ParamBean.getParam().print1_port;
        MainFrame.listenPrintPort(port);
    }

    @Test
    public void answersTheNetworkTest() {
        assertTrue(NetworkUtil.testPrintPort(port));
    }

    @Test
    public void printsPdfSentToThePort() throws Exception {
        // Starting a second early keeps a PDF from being skipped when its file time is coarser
        // than the clock.
        long since = System.currentTimeMillis() - 1000;
        NetworkUtil.write("127.0.0.1", port, 3000, "<pdf>" + StandIn.boxPdf(50, 600, 300, 150) + "</pdf>");
        // ours: the black box, drawn 50pt from the left and 92pt from the top, comes out black
        PDDocument printed = StandIn.awaitPdf(since, doc -> (new PDFRenderer(doc).renderImage(0).getRGB(150, 150) & 0xffffff) == 0);
        assertEquals(1, printed.getNumberOfPages());
        printed.close();
        // the job's PDF in the temp folder is closed once printed
        String temp = new File(AppUtil.getTempDir()).getCanonicalPath();
        // The entries of /proc/self/fd are links to the files this JVM holds open. Canonical paths
        // resolve them, so any open PDF under the temp folder fails the assertion.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String open = fd.getCanonicalPath();
            assertFalse(open, open.startsWith(temp) && open.endsWith(".pdf"));
        }
    }
}
