/*
 * Handles messages arriving on the remote print connection. Every message refreshes MsgHelper's
 * last-received time, and the text alive is answered with lived. Anything else is parsed as a Msg
 * and dispatched on its biz_type: print_order starts a print thread, print_order_ha is timestamped
 * and queued with MissPrintHint, and echo_self records the echoed timestamp per server for the
 * timer's link check. Connection errors start the network-down sound, and a closed session drops
 * its cid attribute.
 */
package fenbenia.remote;

import fenbenia.print.PrintThread;
import fenbenia.print.PrinterInfo;
import fenbenia.print.biz.MissPrintHint;
import fenbenia.util.DateHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import tloa.msg.Msg;
import tloa.msg.MsgUtil;

public class MsgClientHandler extends IoHandlerAdapter { 

    private static Logger logger = Logger.getLogger(MsgClientHandler.class); 
    private static boolean debug = logger.isDebugEnabled();
    /**
     * Holds the msg_id values already seen. Entries are only added, never removed, so a repeated
     * id is skipped for the life of the process.
     */
    private static Map<String,String> mapMsgId = new HashMap<String,String>();
    @Override 
    public void messageReceived(IoSession session, Object message) throws Exception { 

        // This is set before the heartbeat check, so alive messages count as received too.
        MsgHelper.setLastReceived(System.currentTimeMillis());
        String m = String.valueOf(message).trim(); 
        if( "alive".equals(m) ) {
            session.write("lived");
        } else {
            if(debug) logger.debug(MsgUtil.getIds(session)+" Received="+m); 

            // 解析，处理打印任务
            Msg msg = MsgUtil.xml2msg(m);

            String bizType = msg.getDetVal("biz_type");
            if ("print_order".equalsIgnoreCase(bizType)) {

                // msg_id去重复处理
                boolean print = true;
                String msg_id = msg.getDetVal("msg_id");
                // A message without msg_id is always printed, so its duplicates are not caught.
                if( msg_id==null ) {
                    print = true;
                } else {
                    // The check and the insert happen under one lock, so two concurrent deliveries
                    // of the same id cannot both be treated as new.
                    synchronized(mapMsgId) {
                        String exists = mapMsgId.get(msg_id);
                        if( exists!=null ) {
                            print = false;
                        } else {
                            print = true;
                            mapMsgId.put(msg_id,"1");
                        }
                    }
                }
                if( print ) {
                    String content = msg.getDetVal("biz_text");
                    // A blank or missing biz_text prints nothing, but its msg_id stays recorded.
                    if (content != null && ! content.trim().isEmpty()) {
                        PrinterInfo.setPrintmethodWithRemote();
                        PrintThread printThread = new PrintThread(content);
                        printThread.fromRemoteFlag(true);
                        printThread.start();
                    }
                }
            }
            if ("print_order_ha".equalsIgnoreCase(bizType)) {

                String received = DateHandler.sdf.format(new Date());
                msg.addDetail("received", received);
                MissPrintHint.addListHAmsg(msg);
            }
            if ("echo_self".equalsIgnoreCase(bizType)) {
                String timestamp = msg.getDetVal("timestamp");
                String serverUrl = msg.getDetVal("server_url");
                // The timestamp is the send time this client put into its own echo in
                // MsgHelper.send. It therefore marks when the last returned echo left, not when it
                // came back.
                MsgHelper.putLastReceived(serverUrl,timestamp);
            }
        }
    }
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        logger.error(cause.getMessage());
        MsgHelper.startPlayMusic();
    }
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        if( session!=null ) {
            Object cid = session.getAttribute("cid");
            if( cid!=null ) {
                session.removeAttribute("cid");
            }
            logger.info("cid="+session.getAttribute("cid")+",isClosing="+session.isClosing());
        } else {
            logger.error("session is null");
        }
    }    
}
