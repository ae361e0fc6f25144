// Helper shared by the stand-ins for Excel over COM (com.jacob) and the spreadsheet-to-PDF library
// (com.aspose.cells): converts with LibreOffice headless and prints PDFs on CUPS with lp (not part of
// either real library).
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Office {

    /** Converts a document of type ext (xls, fods, ...) to format (pdf, fods, ...) with soffice. */
    public static byte[] convert(byte[] in, String ext, String format) {
        File dir = null;
        try {
            dir = Files.createTempDirectory("office").toFile();
            File src = new File(dir, "in." + ext), out = new File(dir, "in." + format);
            Files.write(src.toPath(), in);
            // own profile per run, so concurrent conversions do not clash; PDFs keep their images'
            // resolution (the default export reduces them to 300 DPI, and squeezed barcodes no longer decode)
            String filter = "pdf".equals(format) ? "pdf:calc_pdf_Export:{\"ReduceImageResolution\":{\"type\":\"boolean\",\"value\":\"false\"}}" : format;
            String log = run("soffice", "-env:UserInstallation=file://" + dir + "/profile", "--headless",
                    "--convert-to", filter, "--outdir", dir.getPath(), src.getPath());
            if (!out.isFile()) throw new RuntimeException("soffice could not convert to " + format + ": " + log.trim());
            return Files.readAllBytes(out.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            FileUtils.deleteQuietly(dir);
        }
    }

    /** Prints a PDF with lp; printer null, "" or "default" means the default printer. */
    public static void print(byte[] pdf, String printer, int copies) {
        File f = null;
        try {
            f = File.createTempFile("print", ".pdf");
            Files.write(f.toPath(), pdf);
            List<String> cmd = new ArrayList<>(Arrays.asList("lp", "-n", String.valueOf(copies)));
            if (printer != null && !printer.isEmpty() && !"default".equals(printer)) cmd.addAll(Arrays.asList("-d", printer));
            cmd.add(f.getPath());
            run(cmd.toArray(new String[0]));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            FileUtils.deleteQuietly(f);
        }
    }

    public static String version() {
        return run("soffice", "--version").trim();
    }

    /** Runs cmd and returns its output; throws with that output when it fails. */
    static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            String out = IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new RuntimeException(cmd[0] + " failed: " + out.trim());
            return out;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(cmd[0] + ": " + e.getMessage(), e);
        }
    }
}
