// Stand-in for the vendor's message server (not the real server): clients identify with a type
// "00" message (cid, broadcast_group); every other message goes to each session whose cid, or one
// of whose comma-separated groups, equals its to_cid, the sender's own included. Sends "alive"
// every msgserver.alive.ms (default 30000) ms and takes the "lived" answers. Same wire format as
// the tloa.msg stand-in: UTF-8 text ended by a NUL byte. Usage: MsgServer [port, default 6061].
package stubs;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.dom4j.DocumentHelper;

import tloa.msg.Msg;
import tloa.msg.MsgUtil;

public class MsgServer extends IoHandlerAdapter {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6061;
        long alive = Long.getLong("msgserver.alive.ms", 30000);
        TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8,
                new LineDelimiter("\0"), new LineDelimiter("\0"));
        codec.setDecoderMaxLineLength(1 << 24);
        final NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(new MsgServer());
        acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                acceptor.broadcast("alive");
            }
        }, alive, alive);
        System.out.println("MsgServer listening on " + acceptor.getLocalAddress());
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        String m = (String) message;
        if ("lived".equals(m)) {
            return;
        }
        Msg msg = MsgUtil.xml2msg(m);
        String to = msg.getDetVal("to_cid");
        if ("00".equals(DocumentHelper.parseText(m).getRootElement().attributeValue("type"))) {
            session.setAttribute("cid", msg.getDetVal("cid"));
            session.setAttribute("group", String.valueOf(msg.getDetVal("broadcast_group")));
        } else if (to != null) {
            for (IoSession s : session.getService().getManagedSessions().values()) {
                if (to.equals(s.getAttribute("cid"))
                        || Arrays.asList(String.valueOf(s.getAttribute("group")).split(",")).contains(to)) {
                    s.write(m);
                }
            }
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        System.err.println(MsgUtil.getIds(session) + ": " + cause);
    }
}
