package fenbenia.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * File helpers; text is UTF-8. Methods without a throws clause log an I/O failure and go on.
 */
public class FileHandler {
    private static Logger logger = Logger.getLogger(FileHandler.class);
    private static final String UTF8 = "UTF-8";
    /**
     * The key is the caller's class name, "|" and the path. The value is the modification time
     * that caller saw last.
     */
    private static final Map<String, Long> lastSeen = new HashMap<String, Long>();

    public static boolean exists(String f) {
        return new File(f).exists();
    }

    public static void createDir(String dir) {
        // Creates missing parents as well and leaves an existing folder as it is.
        new File(dir).mkdirs();
    }

    /** Writes the stream (left open) to f, creating parent folders. */
    public static void createFile(String f, InputStream is) throws IOException {
        FileUtils.copyToFile(is, new File(f));
    }

    public static void delFolder(String dir) {
        FileUtils.deleteQuietly(new File(dir));
    }

    /** A plain rename; nothing happens when from is missing. */
    public static void moveDir(String from, String to) {
        new File(from).renameTo(new File(to));
    }

    /** Copies a file or folder into toDir under its own name, keeping file dates. */
    public static void copyToDir(String from, String toDir) throws IOException {
        FileUtils.copyToDirectory(new File(from), new File(toDir));
    }

    /**
     * The files under src (a file or a folder) that are missing from dst, at the same relative
     * path, or differ from it in content, i.e. what changed since dst was copied from src.
     */
    public static Collection<File> compare(String src, String dst) {
        File s = new File(src);
        Collection<File> files = s.isDirectory() ? FileUtils.listFiles(s, null, true)
                : s.exists() ? Collections.singletonList(s) : Collections.<File>emptyList();
        List<File> diff = new ArrayList<File>();
        for (File f : files) {
            // Appends the path relative to src to dst. With src /a/b, file /a/b/x/y.txt and dst
            // /c, this gives /c/x/y.txt. When src is a single file, the relative part is empty, so
            // d is dst itself.
            File d = new File(dst + f.getAbsolutePath().substring(s.getAbsolutePath().length()));
            try {
                // A file that exists under src but is missing from dst is not equal, so it is
                // listed.
                if (!FileUtils.contentEquals(f, d)) diff.add(f);
            } catch (IOException e) {
                // A pair that cannot be read counts as changed.
                diff.add(f);
            }
        }
        return diff;
    }

    /**
     * True on a caller class's first call for f and whenever f's modification time differs from
     * the one that caller class saw last, so each caller notices a change by itself; also while f
     * is under two seconds old, since a second write within one timestamp tick keeps the time.
     */
    public static synchronized boolean needReRead(String f) {
        // lastModified is 0 for a missing file, so a missing file reads as unchanged after the
        // first call.
        Long time = new File(f).lastModified();
        // Frame 0 is needReRead itself, so frame 1 is its caller. put returns the previous time,
        // which is null on the first call and never equals. The map is a plain HashMap shared by
        // all callers, hence synchronized.
        return !time.equals(lastSeen.put(new Throwable().getStackTrace()[1].getClassName() + "|" + f, time))
                || System.currentTimeMillis() - time < 2000;
    }

    public static String getLineSeparator() {
        // "\r\n" on Windows, "\n" elsewhere.
        return System.getProperty("line.separator");
    }

    /** null when f cannot be read. */
    public static String readContent(String f) {
        try {
            return FileUtils.readFileToString(new File(f), UTF8);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /** Empty when f cannot be read. */
    public static List<String> readLines(File f) {
        try {
            return FileUtils.readLines(f, UTF8);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return new ArrayList<String>();
        }
    }

    public static byte[] toBytes(String f) throws IOException {
        return FileUtils.readFileToByteArray(new File(f));
    }

    public static void writeContent(String f, String content) {
        try {
            // Replaces any earlier content and creates missing parent folders.
            FileUtils.writeStringToFile(new File(f), content, UTF8);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    public static void writeContent(String f, byte[] bytes) {
        try {
            FileUtils.writeByteArrayToFile(new File(f), bytes);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /** Appends each line plus the line separator. */
    public static void appendLines(String f, List<String> lines) {
        try {
            // The final true appends; the file and its parents are created when missing.
            FileUtils.writeLines(new File(f), UTF8, lines, true);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }
}
