/*
 * Collects named files in insertion order and, on send, writes each one as a form-data part
 * between boundary lines, then reads the whole response body. The files are opened only inside
 * send, so they must exist and be readable at that point. The boundary is fixed when the object is
 * built, and every part and the closing line use it.
 */
package fenbenia.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/** Sends a multipart/form-data POST holding the added files and returns the response body. */
public class HttpPostUtil {
    private final String url;
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final String boundary = "----" + System.currentTimeMillis();

    public HttpPostUtil(String url) {
        this.url = url;
    }

    public void addFileParameter(String name, File file) {
        // A repeated name replaces the earlier file but keeps that entry's first position, since
        // this is a LinkedHashMap.
        files.put(name, file);
    }

    public byte[] send() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                FileUtils.copyFile(e.getValue(), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter ends with two dashes. With no files added, the body is only
            // this line.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        // For an error status, getInputStream throws an IOException, so the caller gets an
        // exception instead of an error body.
        try (InputStream in = conn.getInputStream()) {
            return IOUtils.toByteArray(in);
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            conn.disconnect();
        }
    }
}
