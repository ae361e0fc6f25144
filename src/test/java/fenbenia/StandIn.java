package fenbenia;

import fenbenia.bean.ParamBean;
import fenbenia.util.AppUtil;
import fenbenia.util.PropUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.bouncycastle.util.encoders.Base64;
import org.junit.rules.ExternalResource;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import stubs.VendorServer;

/**
 * The printer stand-in (stubs/printers.sh) seen from the tests: the PDF queue's folder, the raw
 * queue's capture file, and a rule that puts config.properties back as it was.
 */
public class StandIn {

    public static final File PDF_DIR = new File("/tmp/cups-pdf");
    public static final File RAW_FILE = new File("/tmp/raw-printer.out");

    /** Tells a test's own PDF from the other jobs on the PDF queue. */
    public interface Check {
        boolean ours(PDDocument doc) throws Exception;
    }

    /** The first complete PDF the PDF queue wrote since then that passes the check, left open. */
    public static PDDocument awaitPdf(long since, Check check) throws Exception {
        // Files already taken are not loaded again on later rounds.
        Set<File> seen = new HashSet<File>();
        // 300 rounds with a 200 ms pause each, about a minute before failing.
        for (int i = 0; i < 300; i++) {
            for (PDDocument doc : pdfsSince(since, seen)) {
                if (check.ours(doc)) return doc;
                // A rejected document is closed; only the one returned stays open for the caller.
                doc.close();
            }
            Thread.sleep(200);
        }
        throw new AssertionError("no such PDF came out of the PDF queue");
    }

    /** How many complete PDFs the PDF queue wrote since then pass the check. */
    public static int printed(long since, Check check) throws Exception {
        int n = 0;
        // A fresh set and a single pass: each file since then is counted once, without waiting.
        for (PDDocument doc : pdfsSince(since, new HashSet<File>())) {
            if (check.ours(doc)) n++;
            doc.close();
        }
        return n;
    }

    private static List<PDDocument> pdfsSince(long since, Set<File> seen) throws Exception {
        List<PDDocument> docs = new ArrayList<PDDocument>();
        for (File f : PDF_DIR.listFiles()) {
            // The size is read before the pause so growth during the pause can be seen.
            long size = f.length();
            // Skips files modified before since, files that are not PDFs, and files already taken.
            if (f.lastModified() < since || !f.getName().endsWith(".pdf") || seen.contains(f)) continue;
            Thread.sleep(300);
            // An empty file, or one that grew during the pause, is still being written. It is left
            // out of seen so a later round retries it.
            if (size == 0 || size != f.length()) continue;
            seen.add(f);
            docs.add(PDDocument.load(f));
        }
        return docs;
    }

    /** The texts of the barcodes and QR codes on the PDF's first page, rendered at that dpi. */
    public static Set<String> barcodes(PDDocument doc, int dpi) throws Exception {
        // Renders page 0 only, in grey.
        BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, dpi, ImageType.GRAY);
        Set<String> codes = new HashSet<String>();
        try {
            // The multiple reader finds several codes on one page. TRY_HARDER trades speed for
            // fewer misses.
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(
                    new BufferedImageLuminanceSource(page))), Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))) {
                codes.add(r.getText());
            }
        } catch (NotFoundException e) {
            // none on the page
        }
        return codes;
    }

    /** The raw queue's capture file from offset on, byte for char, once it holds the marker. */
    public static String awaitRaw(long offset, String marker) throws Exception {
        // 600 tries with 100 ms between them, about a minute.
        for (int i = 0; i < 600; i++) {
            byte[] b = Files.readAllBytes(RAW_FILE.toPath());
            // ISO_8859_1 maps each byte to one char, so byte offsets match char offsets. Callers
            // get the bytes back unchanged with getBytes(ISO_8859_1).
            if (new String(b, (int) offset, b.length - (int) offset, StandardCharsets.ISO_8859_1).contains(marker)) {
                // Once the marker shows, this waits 500 ms and rereads the file so the rest of the
                // job is in it.
                Thread.sleep(500);
                b = Files.readAllBytes(RAW_FILE.toPath());
                return new String(b, (int) offset, b.length - (int) offset, StandardCharsets.ISO_8859_1);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not on the raw printer: " + marker);
    }

    /** An A4 PDF, base64, with a black box x, y (from the bottom left), w, h in points. */
    public static String boxPdf(float x, float y, float w, float h) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PDDocument doc = new PDDocument();
        // A4 is 595 x 842 points.
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        // y counts from the bottom. A box at y 600 with h 150 spans 92 to 242 points from the top.
        cs.addRect(x, y, w, h);
        cs.fill();
        cs.close();
        doc.save(bos);
        doc.close();
        // The PDF bytes as base64 text.
        return new String(Base64.encode(bos.toByteArray()));
    }

    /** Restores config.properties after a test that sets papers or printers through ParamBean. */
    public static class Config extends ExternalResource {
        private byte[] saved;

        @Override
        protected void before() throws Throwable {
            saved = Files.readAllBytes(Paths.get(AppUtil.rootPath, "config.properties"));
        }

        @Override
        protected void after() {
            try {
                // ExternalResource runs after() even when the test failed, so the file always goes
                // back.
                Files.write(Paths.get(AppUtil.rootPath, "config.properties"), saved);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void set(String key, String value) {
            // after() puts back the file content from before the test.
            ParamBean.setParam(key, value);
        }
    }

    private static int vendorPort;

    /** Starts the vendor stand-in once in this JVM (port of bak_entry_url, a new store folder); returns its port. */
    public static synchronized int vendorServer() throws Exception {
        if (vendorPort == 0) {
            // getPort gives -1 when the URL names no port.
            int port = new URL(PropUtils.getProperty("config.properties", "bak_entry_url")).getPort();
            // Each JVM gets a new, empty temp folder as the store.
            VendorServer.main(new String[] {String.valueOf(port), Files.createTempDirectory("vendor-store").toString()});
            vendorPort = port;
        }
        return vendorPort;
    }
}
