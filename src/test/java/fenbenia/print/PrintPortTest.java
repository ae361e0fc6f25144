package fenbenia.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.bean.ParamBean;
import fenbenia.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.bouncycastle.util.encoders.Base64;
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
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        cs.addRect(50, 600, 300, 150);
        cs.fill();
        cs.close();
        doc.save(bos);
        doc.close();
        long since = System.currentTimeMillis() - 1000;
        NetworkUtil.write("127.0.0.1", port, 3000, "<pdf>" + new String(Base64.encode(bos.toByteArray())) + "</pdf>");
        File out = StandIn.awaitPdf(since);
        PDDocument printed = PDDocument.load(out);
        assertEquals(1, printed.getNumberOfPages());
        // the black box, drawn 50pt from the left and 92pt from the top, comes out black
        int rgb = new PDFRenderer(printed).renderImage(0).getRGB(150, 150);
        printed.close();
        assertEquals(0, rgb & 0xffffff);
    }
}
