/*
 * Exchanges short text messages with TCP services and runs an arping script. testPrintPort
 * connects with a connect timeout, sends NETWORK_TEST and half-closes its output. It then gathers
 * the whole reply and reports true only when that reply is exactly "success". write sends caller
 * text the same way but reads nothing back. Socket failures in both methods are logged and
 * reported as false rather than thrown.
 */
package fenbenia.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

public class NetworkUtil {
    private static Logger logger = Logger.getLogger(NetworkUtil.class);

    public static final String NETWORK_TEST = "newwork test =22 chars";

    /**
     * Probes the loopback address with a 3000 ms connect timeout.
     */
    public static boolean testPrintPort(int port) {
        int timeout = 3000;
        String host = "127.0.0.1";
        return testPrintPort(host, port, timeout);
    }

    public static boolean testPrintPort(String host, int port, int timeout) {

        boolean ok = false;
        String reply;
        try (Socket socket = new Socket()) {
            InetSocketAddress address = new InetSocketAddress(host, port);
            socket.connect(address, timeout);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            pw.write(NETWORK_TEST);
            pw.flush();
            // Half-closing signals end of stream, so a peer that reads until end of input can
            // answer while this side keeps reading.
            socket.shutdownOutput();

            InputStream is = socket.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            reply = "";
            // readLine drops line breaks, so a reply of "succ" and "ess" on two lines still joins
            // to "success".
            while ((line = br.readLine()) != null) {
                reply += line;
            }
            logger.debug("reply=[" + reply + "]");
            // The match is exact and case-sensitive, so " success" or "OK" gives false.
            if ("success".equals(reply)) {
                ok = true;
            }
            br.close();
            is.close();

            pw.close();
            os.close();
            socket.close();
        } catch (Exception e) {
            ok = false;
            logger.error(e.getMessage(), e);
        }
        return ok;
    }

    /**
     * Fire-and-forget send with no reply read; true when the text went out without a write error.
     */
    public static boolean write(String host, int port, int timeout, String info) {
        boolean ok = false;
        try (Socket socket = new Socket()) {
            InetSocketAddress address = new InetSocketAddress(host, port);
            socket.connect(address, timeout);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            pw.write(info);
            pw.flush();
            socket.shutdownOutput();

            pw.close();
            os.close();
            socket.close();
            // PrintWriter does not throw on write errors, so its error flag is the only sign that
            // the send failed.
            ok = !pw.checkError();
        } catch (Exception e) {
            ok = false;
            logger.error("ex=" + e.getMessage());
        }
        return ok;
    }

    public static String arping(String host) {
        if (!isHostName(host)) {
            logger.error("invalid host=[" + host + "]");
            return "";
        }
        String cmd = AppUtil.rootPath + "/arping.bat " + host;
        return WindowUtils.runCmd(cmd);
    }

    private static boolean isHostName(String host) {
        // Accepts only letters, digits, dots, colons and hyphens, with no leading hyphen. Anything
        // else, null included, makes arping return an empty string without running the script.
        return host != null && host.matches("[A-Za-z0-9.:\\-]+") && !host.startsWith("-");
    }
}
