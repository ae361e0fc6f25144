package fenbenia;

import fenbenia.bean.ParamBean;
import fenbenia.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.bouncycastle.util.encoders.Base64;
import org.junit.rules.ExternalResource;

/**
 * The printer stand-in (stubs/printers.sh) seen from the tests: the PDF queue's folder, the raw
 * queue's capture file, and a rule that puts config.properties back as it was.
 */
public class StandIn {

    public static final File PDF_DIR = new File("/tmp/cups-pdf");
    public static final File RAW_FILE = new File("/tmp/raw-printer.out");
    /** The PDFs already handed out: a test does not take the PDF an earlier test waited for. */
    private static final Set<File> TAKEN = new HashSet<File>();

    /** The first PDF the PDF queue writes after the given time, once it is complete. */
    public static File awaitPdf(long since) throws Exception {
        return awaitPdf("", since);
    }

    /** The same, of the PDFs whose job title (in the file name) contains the given text. */
    public static File awaitPdf(String title, long since) throws Exception {
        for (int i = 0; i < 600; i++) {
            File[] files = PDF_DIR.listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (f.lastModified() >= since && f.getName().contains(title) && f.getName().endsWith(".pdf") && !TAKEN.contains(f)) {
                    long size = f.length();
                    Thread.sleep(500);
                    if (size > 0 && size == f.length() && TAKEN.add(f)) return f;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no PDF came out of the PDF queue");
    }

    /** An A4 PDF, base64, with a black box x, y (from the bottom left), w, h in points. */
    public static String boxPdf(float x, float y, float w, float h) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        cs.addRect(x, y, w, h);
        cs.fill();
        cs.close();
        doc.save(bos);
        doc.close();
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
                Files.write(Paths.get(AppUtil.rootPath, "config.properties"), saved);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void set(String key, String value) {
            ParamBean.setParam(key, value);
        }
    }
}
