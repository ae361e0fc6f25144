/*
 * Stand-in for the vendor's web services and the ERP server's services (not the real servers), written
 * from the callers, on one port (args[0], default 7080), loopback only:
 *  /mycrm/andr                 message server lookup by customer number (sn), table vendor/sockets.properties
 *  /mycrm/*.do                 cloud backup slots and files, kept in the store folder (args[1], default /tmp/vendor-store)
 *  /slh/andr                   ERP getDataByAndr (runs the SQL on an H2 database loaded from vendor/erp.sql) and readFile
 *  /upgrade                    upgrade server version (op=51) and patch check (op=53), table vendor/upgrade.properties
 * The data folder is the system property vendor.data (default stubs/vendor).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorServer {
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String[] SLOT_FIELDS = {"sn", "shopname", "pcname", "port"};
    private static File data;
    private static File store;
    private static Connection db;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7080;
        store = new File(args.length > 1 ? args[1] : "/tmp/vendor-store");
        store.mkdirs();
        data = new File(System.getProperty("vendor.data", "stubs/vendor"));
        String script = new File(data, "erp.sql").getAbsolutePath().replace('\\', '/');
        db = DriverManager.getConnection("jdbc:h2:mem:erp;INIT=RUNSCRIPT FROM '" + script + "' CHARSET 'UTF-8'");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", VendorServer::serve);
        server.start();
        System.out.println("VendorServer on 127.0.0.1:" + port + " data=" + data + " store=" + store);
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = new HashMap<String, String>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            String path = ex.getRequestURI().getPath();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.equals("/mycrm/andr")) {
                socketUrls(ex, q);
            } else if (path.startsWith("/mycrm/")) {
                backup(ex, path.substring("/mycrm/".length()), q, body);
            } else if (path.equals("/slh/andr")) {
                erp(ex, q);
            } else if (path.equals("/upgrade")) {
                upgrade(ex, q);
            } else {
                reply(ex, 404, "text/plain", "no service " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * getHighAvailableSocketUrlBySn: the first row carries socketurl and socketurl2 (empty when there is none;
     * both empty for an unknown customer number).
     */
    static void socketUrls(HttpExchange ex, Map<String, String> q) throws IOException {
        String urls = props(new File(data, "sockets.properties")).getProperty(String.valueOf(q.get("sn")), "");
        String xml;
        if (!"UserRegisterService".equals(q.get("clz")) || !"getHighAvailableSocketUrlBySn".equals(q.get("clz.mth"))) {
            xml = "<result error=\"no method " + esc(q.get("clz") + "." + q.get("clz.mth")) + "\"/>";
        } else {
            String[] u = urls.split(",");
            xml = "<result><row socketurl=\"" + esc(u[0].trim()) + "\" socketurl2=\""
                    + esc(u.length > 1 ? u[1].trim() : "") + "\"/></result>";
        }
        reply(ex, 200, "text/xml; charset=UTF-8", XML_HEAD + xml);
    }

    /** Backup slots (store/slots.properties: id.sn, id.shopname, id.pcname, id.port) and their files (store/id/name). */
    static void backup(HttpExchange ex, String op, Map<String, String> q, byte[] body) throws IOException {
        File slotFile = new File(store, "slots.properties");
        Properties slots = props(slotFile);
        List<Integer> ids = new ArrayList<Integer>();
        for (String k : slots.stringPropertyNames()) {
            if (k.endsWith(".sn")) ids.add(Integer.valueOf(k.substring(0, k.length() - 3)));
        }
        Collections.sort(ids);
        JSONObject r = new JSONObject();
        if (op.equals("getPcPrintBakID.do")) {
            // A slot is one shop's PC of one customer; its port is updated on each call.
            Integer id = null;
            for (Integer i : ids) {
                if (id == null && same(slots, i, q, "sn") && same(slots, i, q, "shopname") && same(slots, i, q, "pcname")) id = i;
            }
            if (id == null) id = ids.isEmpty() ? 1 : ids.get(ids.size() - 1) + 1;
            for (String f : SLOT_FIELDS) {
                slots.setProperty(id + "." + f, q.containsKey(f) ? q.get(f) : "");
            }
            try (OutputStream out = new FileOutputStream(slotFile)) {
                slots.store(out, "backup slots");
            }
            r.put("ok", id.intValue());
        } else if (op.equals("getPcPrintBakList.do")) {
            JSONArray a = new JSONArray();
            for (Integer i : ids) {
                if (!same(slots, i, q, "sn")) continue;
                JSONObject o = new JSONObject().put("id", i.intValue());
                for (String f : SLOT_FIELDS) o.put(f, slots.getProperty(i + "." + f));
                a.put(o);
            }
            r.put("ok", a);
        } else if (op.equals("getPcPrintBakFiles.do")) {
            String id = q.get("id");
            if (slots.getProperty(id + ".sn") == null) {
                r.put("error", "no backup slot " + id);
            } else {
                JSONArray a = new JSONArray();
                File[] files = new File(store, id).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    for (File f : files) {
                        a.put(new JSONObject().put("name", f.getName())
                                .put("lasttime", sdf.format(new Date(f.lastModified()))).put("size", (int) f.length()));
                    }
                }
                r.put("ok", a);
            }
        } else if (op.equals("uploadPcPrintBakFile.do")) {
            // The slot id is the file name's part before "-": <id>-full.zip or <id>-inc.zip.
            Object[] part = part(ex.getRequestHeaders().getFirst("Content-Type"), body, "file");
            String name = part == null ? "" : new File(((String) part[0]).replace('\\', '/')).getName();
            String id = name.indexOf('-') > 0 ? name.substring(0, name.indexOf('-')) : "";
            if (part == null) {
                r.put("error", "no file part");
            } else if (slots.getProperty(id + ".sn") == null) {
                r.put("error", "no backup slot for " + name);
            } else {
                File dir = new File(store, id);
                dir.mkdirs();
                Files.write(new File(dir, name).toPath(), (byte[]) part[1]);
                r.put("ok", name);
            }
        } else if (op.equals("downloadPcPrintBakFile.do")) {
            File f = new File(new File(store, String.valueOf(q.get("id"))), new File(String.valueOf(q.get("filename"))).getName());
            if (f.isFile()) {
                reply(ex, 200, "application/zip", Files.readAllBytes(f.toPath()));
            } else {
                reply(ex, 404, "text/plain", "no file " + f.getName());
            }
            return;
        } else {
            reply(ex, 404, "text/plain", "no service " + op);
            return;
        }
        reply(ex, 200, "application/json; charset=UTF-8", r.toString());
    }

    static boolean same(Properties slots, Integer id, Map<String, String> q, String field) {
        return String.valueOf(q.get(field)).equals(slots.getProperty(id + "." + field));
    }

    /** The named part of a multipart/form-data body as {file name, bytes}, or null. */
    static Object[] part(String contentType, byte[] body, String name) throws IOException {
        if (contentType == null || contentType.indexOf("boundary=") < 0) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, "ISO-8859-1");
        for (int i = s.indexOf(boundary); i >= 0 && !s.startsWith("--", i + boundary.length()); ) {
            int head = s.indexOf("\r\n\r\n", i);
            int end = s.indexOf("\r\n" + boundary, head);
            if (head < 0 || end < 0) return null;
            String h = s.substring(i, head);
            if (name.equals(attr(h, "name"))) {
                String fileName = attr(h, "filename");
                return new Object[] {fileName == null ? "" : new String(fileName.getBytes("ISO-8859-1"), "UTF-8"),
                        s.substring(head + 4, end).getBytes("ISO-8859-1")};
            }
            i = end + 2;
        }
        return null;
    }

    static String attr(String header, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    /** getDataByAndr runs the given SQL as it is: one row element per result row, attributes named by the lower-cased column labels. */
    static void erp(HttpExchange ex, Map<String, String> q) throws IOException {
        if ("getDataByAndr".equals(q.get("svc"))) {
            StringBuilder xml = new StringBuilder(XML_HEAD).append("<result>");
            try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(q.get("sql"))) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    xml.append("<row");
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        xml.append(' ').append(md.getColumnLabel(i).toLowerCase(Locale.ROOT)).append("=\"").append(esc(rs.getString(i))).append('"');
                    }
                    xml.append("/>");
                }
                xml.append("</result>");
            } catch (SQLException e) {
                xml = new StringBuilder(XML_HEAD).append("<result error=\"").append(esc(e.getMessage())).append("\"/>");
            }
            reply(ex, 200, "text/xml; charset=UTF-8", xml.toString());
        } else if ("readFile".equals(q.get("svc"))) {
            File f = new File(data, "files/" + q.get("fileid") + ".jpg");
            if (f.isFile()) {
                reply(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
            } else {
                reply(ex, 404, "text/plain", "no file " + q.get("fileid"));
            }
        } else {
            reply(ex, 404, "text/plain", "no svc " + q.get("svc"));
        }
    }

    /** op=51: the server version; op=53&version=n: "1" when a patch for version n exists, else "0". */
    static void upgrade(HttpExchange ex, Map<String, String> q) throws IOException {
        Properties p = props(new File(data, "upgrade.properties"));
        if ("51".equals(q.get("op"))) {
            reply(ex, 200, "text/plain", p.getProperty("version"));
        } else if ("53".equals(q.get("op"))) {
            boolean has = Arrays.asList(p.getProperty("patches", "").split("\\s*,\\s*")).contains(q.get("version"));
            reply(ex, 200, "text/plain", has ? "1" : "0");
        } else {
            reply(ex, 404, "text/plain", "no op " + q.get("op"));
        }
    }

    static Properties props(File f) throws IOException {
        Properties p = new Properties();
        if (f.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
                p.load(in);
            }
        }
        return p;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        reply(ex, code, type, text.getBytes("UTF-8"));
    }

    static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
