package fenbenia.print.jasper;

import fenbenia.StandIn;
import fenbenia.print.PrintThread;

import java.awt.image.BufferedImage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;

public class JasperPrintServerTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    /** The number of text lines with ink between x0 and x1 below y0 on page 1 (in points). */
    static int inkLines(PDDocument doc, int x0, int x1, int y0) throws Exception {
        BufferedImage page = new PDFRenderer(doc).renderImage(0); // 72 dpi: a pixel a point
        int lines = 0;
        boolean inLine = false;
        for (int y = y0; y < page.getHeight(); y++) {
            boolean ink = false;
            // A pixel counts as ink when its low (blue) byte is below 128.
            for (int x = x0; x < Math.min(x1, page.getWidth()) && !ink; x++) ink = (page.getRGB(x, y) & 0xff) < 128;
            // A line is counted at its first inked row; the inked rows that follow belong to the
            // same line.
            if (ink && !inLine) lines++;
            inLine = ink;
        }
        return lines;
    }

    @Test
    public void billOnAJasperPaperComesOutWithItsLines() throws Exception {
        config.set("print1_papertype", "10");
        // Starting a second early lets a PDF written within that second still match.
        long since = System.currentTimeMillis() - 1000;
        new PrintThread("<?xml version='1.0' encoding='UTF-8'?><main id='9' type='21' printnum='1' clientname='张三'"
                + " printhead='示例商行' totalnum='6' totalsum='330'><det code='A1' name='衬衫' color='红色' size='M' num='2' price='100'/>"
                + "<det code='B2' name='裤子' color='黑色' size='L' num='3' price='40'/><det code='C3' name='帽子' num='1' price='10'/></main>").run();
        // ours: paper 10's 241x140 mm page, whose quantity column below the title holds its
        // heading and one quantity a line
        StandIn.awaitPdf(since, doc -> doc.getPage(0).getMediaBox().getWidth() == 683 && inkLines(doc, 380, 406, 52) == 4).close();
    }

    @Test
    public void testPrintComesOutAsAPage() throws Exception {
        long since = System.currentTimeMillis() - 1000;
        new JasperPrintServer().printContent();
        // ours: an A4 page with the test page's title and line
        StandIn.awaitPdf(since, doc -> doc.getPage(0).getMediaBox().getWidth() == 595 && inkLines(doc, 0, 595, 0) == 2).close();
    }
}
