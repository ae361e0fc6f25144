// Stand-in for the vendor's message client library (tloa.msg): one MINA session per message
// server "host:port", identified by a type "00" message on connect; messages are UTF-8 text ended
// by a NUL byte, which XML cannot contain (not the real library).
package tloa.msg;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MsgClient {

    private static Logger logger = Logger.getLogger(MsgClient.class);
    private static final int TIMEOUT = 5000;
    private static String cid;
    private static String handlerClassName;
    private static String broadcastGroup;
    private static NioSocketConnector connector;
    private static Map<String, IoSession> sessions = new HashMap<String, IoSession>();

    public static void setCid(String cid) {
        MsgClient.cid = cid;
    }

    public static String getCid() {
        return cid;
    }

    public static void setHandlerClassName(String handlerClassName) {
        MsgClient.handlerClassName = handlerClassName;
    }

    public static void setBroadcastGroup(String broadcastGroup) {
        MsgClient.broadcastGroup = broadcastGroup;
    }

    public static boolean send(String url, Msg msg) {
        return send(url, msg.toString());
    }

    /** Writes xml to the server at url, connecting first if needed; true once it is written. */
    public static synchronized boolean send(String url, String xml) {
        try {
            IoSession session = sessions.get(url);
            if (session == null || !session.isConnected()) {
                session = connect(url);
                sessions.put(url, session);
            }
            WriteFuture future = session.write(xml);
            return future.awaitUninterruptibly(TIMEOUT) && future.isWritten();
        } catch (Exception e) {
            logger.error(url + ": " + e);
            return false;
        }
    }

    public static synchronized void releaseAll() {
        if (connector != null) {
            connector.dispose();
        }
        connector = null;
        sessions.clear();
    }

    private static IoSession connect(String url) throws Exception {
        if (connector == null) {
            IoHandler handler = handlerClassName == null ? new IoHandlerAdapter()
                    : (IoHandler) Class.forName(handlerClassName).newInstance();
            TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8,
                    new LineDelimiter("\0"), new LineDelimiter("\0"));
            codec.setDecoderMaxLineLength(1 << 24);
            connector = new NioSocketConnector();
            connector.setConnectTimeoutMillis(TIMEOUT);
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
            connector.setHandler(handler);
        }
        int i = url.lastIndexOf(':');
        IoSession session = connector.connect(new InetSocketAddress(url.substring(0, i),
                Integer.parseInt(url.substring(i + 1)))).awaitUninterruptibly().getSession();
        session.setAttribute("cid", cid);
        Msg identity = new Msg("00").addDetail("from", "MsgClient").addDetail("cid", cid);
        if (broadcastGroup != null) {
            identity.addDetail("broadcast_group", broadcastGroup);
        }
        session.write(identity.toString());
        return session;
    }
}
