package fenbenia.print.jasper;

import static org.junit.Assert.assertEquals;

import fenbenia.StandIn;
import fenbenia.print.PrintThread;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;

public class JasperPrintServerTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    /** The number of text lines with ink between x0 and x1 below y0 on page 1 (in points). */
    private static int inkLines(File pdf, int x0, int x1, int y0) throws Exception {
        PDDocument doc = PDDocument.load(pdf);
        BufferedImage page = new PDFRenderer(doc).renderImage(0); // 72 dpi: a pixel a point
        doc.close();
        int lines = 0;
        boolean inLine = false;
        for (int y = y0; y < page.getHeight(); y++) {
            boolean ink = false;
            for (int x = x0; x < x1 && !ink; x++) ink = (page.getRGB(x, y) & 0xff) < 128;
            if (ink && !inLine) lines++;
            inLine = ink;
        }
        return lines;
    }

    @Test
    public void billOnAJasperPaperComesOutWithItsLines() throws Exception {
        config.set("print1_papertype", "10");
        long since = System.currentTimeMillis() - 1000;
        new PrintThread("<?xml version='1.0' encoding='UTF-8'?><main id='9' type='21' printnum='1' clientname='张三'"
                + " printhead='示例商行' totalnum='6' totalsum='330'><det code='A1' name='衬衫' color='红色' size='M' num='2' price='100'/>"
                + "<det code='B2' name='裤子' color='黑色' size='L' num='3' price='40'/><det code='C3' name='帽子' num='1' price='10'/></main>").run();
        // below the title, paper 10's quantity column holds its heading and one quantity a line
        assertEquals(4, inkLines(StandIn.awaitPdf("bill241x140", since), 380, 406, 52));
    }

    @Test
    public void testPrintComesOutAsAPage() throws Exception {
        long since = System.currentTimeMillis() - 1000;
        new JasperPrintServer().printContent();
        assertEquals(2, inkLines(StandIn.awaitPdf("jasperTest", since), 0, 595, 0));
    }
}
