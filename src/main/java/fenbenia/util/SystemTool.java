package fenbenia.util;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class SystemTool {
    private static Logger logger = Logger.getLogger(SystemTool.class);

    /** Every line the command prints to stdout; an empty array when it cannot run. */
    public static String[] execWindowsCmd(String... cmd) {
        // Reads stdout to its end, so this waits until the command closes it. The exit code is not
        // checked.
        try (InputStream in = Runtime.getRuntime().exec(cmd).getInputStream()) {
            // Lines are decoded in the platform default charset.
            return IOUtils.readLines(in, Charset.defaultCharset()).toArray(new String[0]);
        } catch (Exception e) {
            logger.warn("cmd failed: " + e.getMessage());
            return new String[0];
        }
    }

    /** The name the hostname command prints (it needs no name lookup); null when it cannot run. */
    public static String getHostName() {
        String[] out = execWindowsCmd("hostname");
        // Only the first line is used, trimmed.
        return out.length > 0 ? out[0].trim() : null;
    }
}
