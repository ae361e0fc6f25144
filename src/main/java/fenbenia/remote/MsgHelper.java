/*
 * Sets up and drives this client's link to the message server. When remote printing is enabled,
 * initRemotePrint sets the client id and handler, looks up the server addresses for the serial
 * number, sends a first echo and starts the five-second timer. send posts an echo_self message to
 * this client's own id on each configured server. The handler stores the echoed timestamp under a
 * key built from the server URL and id, and the timer reads it back to decide whether to resend
 * the identity. lastReceived is a single timestamp for any incoming message.
 */
package fenbenia.remote;

import fenbenia.bean.ParamBean;
import fenbenia.util.HttpUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import tloa.msg.Msg;
import tloa.msg.MsgClient;

public class MsgHelper {

    private static Logger logger = Logger.getLogger(MsgHelper.class); 
    /**
     * This is the shared parameter object: setMsgServer writes the server URLs into it, and send
     * and the timer read them.
     */
    private static ParamBean myparam = ParamBean.getParam();    
    private static long lastReceived;
    /**
     * Maps serverUrl_cid keys to echoed timestamps kept as strings. putLastReceived writes it from
     * the handler and getLastReceived reads it for the timer.
     */
    private static Map<String,String> mapLastReceived = new HashMap<String,String>();
    public static void initRemotePrint() {

        if( startRemotePrint() ) {
            String cid = getCid();
            logger.debug("cid="+cid);
            MsgClient.setCid(cid);
            MsgClient.setHandlerClassName("fenbenia.remote.MsgClientHandler");
            String group = getBroadcastGroup();
            if( group!=null ) {
                MsgClient.setBroadcastGroup(group);
            }
            // Addresses are looked up before the first send so that the send goes to the looked-up
            // servers. If the lookup fails, the configured ones stay.
            autoGetMsgServer();
            send();
            MyTimer.init();
        }
    }
    private static void autoGetMsgServer() {
        setMsgServer(myparam.remote_print_cid);
    }
    
    public static boolean startRemotePrint() {
        String remotePrint = myparam.remote_print;
        String remotePrintCid = getRemotePrintCid();
        // This requires remote_print to be exactly yes and a non-empty id after the extra is
        // appended.
        return "yes".equals(remotePrint) && remotePrintCid!=null && remotePrintCid.length()>0;
    }
    public static String getRemotePrintCid() {
        String sn = myparam.remote_print_cid;
        String extra = myparam.remote_print_extra;
        return getRemotePrintCid(sn,extra);
    }
    /**
     * Appends the trimmed extra when it is not blank. For example, sn A1234567 and extra " b "
     * give A1234567b, and getCid then yields A1234567b:PRINT.
     */
    public static String getRemotePrintCid(String sn, String extra) {
        String ret = sn;
        if( extra!=null && extra.trim().length()>0 ) {
            ret = sn + extra.trim();
        }
        return ret;
    }
    public static String getCid() {
        String remotePrintCid = getRemotePrintCid();
        return remotePrintCid+":PRINT";
    }
    public static boolean send() {
        // The message is addressed to this client's own cid, so the server returns it and the
        // handler records the timestamp per server.
        String xml = "<?xml version='1.0' encoding='UTF-8'?>"+
                "<msg type='10' save_offline='0' >"+ 
                "<det key='to_cid' value='"+getCid()+"'/>";
        xml += "<det key='biz_type' value='echo_self'/>";
        xml += "<det key='server_url' value='SERVER_URL'/>";
        xml += "<det key='timestamp' value='"+System.currentTimeMillis()+"'/>";
        xml += "</msg>";

        String msgServerUrl = myparam.msg_server_url;
        // SERVER_URL is replaced per server so that each echo names the server it went through.
        boolean ret = send(msgServerUrl,xml.replace("SERVER_URL",msgServerUrl));

        String msgServerUrl2 = myparam.msg_server_url2;
        if( msgServerUrl2!=null && msgServerUrl2.trim().length()>0
                && ! msgServerUrl2.equals(msgServerUrl) ) {
            boolean ret2 = send(msgServerUrl2,xml.replace("SERVER_URL",msgServerUrl2));
            // The result is true when at least one server accepted the echo. The second server is
            // tried only when it is set and differs from the first.
            ret = ret || ret2;
        }
        return ret;
    }
    public static boolean send(String msgServerUrl, String xml) {      
        String cid = MsgClient.getCid();
        // Sets the client id from getCid only when MsgClient has none, leaving an existing id
        // alone.
        if( cid==null ) {
            MsgClient.setCid(getCid());
        }
        logger.debug("msgServerUrl="+msgServerUrl+" cid="+cid
                +" xml="+xml);
        
        return MsgClient.send(msgServerUrl,xml);
    }
    public static void sendRemoteTest(String xml) {
        MsgClient.setCid("remote_tester");
        String msgServerUrl = myparam.msg_server_url;
        MsgClient.send(msgServerUrl,xml);
        MsgClient.releaseAll();
    }
    public static long getLastReceived() {
        return lastReceived;
    }
    public static void setLastReceived(long lastReceived) {
        MsgHelper.lastReceived = lastReceived;
    }

    /**
     * A server with no echo yet has no entry, so parsing null throws; the error is logged and 0 is
     * returned. The timer then sees a gap far above its limit and sends the identity.
     */
    public static long getLastReceived(String serverUrl) {
        String key = getLastReceivedKey(serverUrl);
        long ret = 0;
        try {
            ret = Long.parseLong(mapLastReceived.get(key));
        }catch(Exception e) {
            logger.error(e.getMessage(),e);
        }
        return ret;
    }

    public static String getLastReceivedKey(String serverUrl) {
        return serverUrl+"_"+getCid();
    }    
    public static void putLastReceived(String serverUrl, String lastReceived) {
        String key = getLastReceivedKey(serverUrl);
        mapLastReceived.put(key,lastReceived);
    }
    public static void startPlayMusic() {
        logger.info("网络故障，播放断网音乐开始");
        new MusicThread().run();
        MusicThread.setPlaying(true);
    }

    public static String getMsgServer(String sn) {
        // A null serial number, or one shorter than eight characters, gets no lookup and returns
        // null.
        if( sn==null || sn.length()<8 ) return null;

        String url = "http://oa.vendor.example:7080/mycrm/andr?"
                + "svc=invokeMethod"
                + "&clz=UserRegisterService"
                + "&clz.mth=getSocketUrlbySn"
                + "&sn="+sn;
        String result = HttpUtil.getHttpString(url);
        String msgServer = null;
        // A reply containing error anywhere yields null. Otherwise the value runs from after the
        // first socketurl=" up to the last double quote in the rest of the reply.
        if( result!=null && result.indexOf("error")==-1 ) {
            // 取 socketurl="..." 引号内的值
            String[] parts = result.split("socketurl=\"");
            if( parts!=null && parts.length>1 ) {
                result = parts[1];
                msgServer = result.substring(0, result.lastIndexOf("\""));
            }
        }
        logger.debug("sn="+sn+",msgServer="+msgServer);
        return msgServer;
    }
    public static void setMsgServer(String sn) {

        // A null or short serial number skips the lookup and keeps the configured server URLs.
        if( sn==null || sn.length()<8 ) return;

        String url = "http://oa.vendor.example:7080/mycrm/andr?"
                + "svc=invokeMethod"
                + "&clz=UserRegisterService"
                + "&clz.mth=getHighAvailableSocketUrlBySn"
                + "&sn="+sn;
        String result = HttpUtil.getHttpString(url);
        try {
            // 禁止 DOCTYPE，防止外部实体注入
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = reader.read(new StringReader(result));
            Element root = doc.getRootElement();
            // Only the first row element is read.
            Element row = root.element("row");
            // A reply without a row or without socketurl keeps the configured addresses.
            if( row==null || row.attributeValue("socketurl")==null ) {
                logger.error("url="+url+",result="+result);
                return;
            }
            String socketurl = row.attributeValue("socketurl");
            String socketurl2 = row.attributeValue("socketurl2","");
            logger.debug("sn="+sn+",socketurl="+socketurl+",socketurl2="+socketurl2);
            myparam.setMsg_server_url(socketurl);
            // An empty or missing socketurl2 attribute sets an empty second URL, which send() and
            // the timer then skip.
            myparam.setMsg_server_url2(socketurl2);
        } catch (DocumentException ex) {
            // Parse failures are only logged, so the configured URLs remain in use.
            logger.error("url="+url);
        } catch (SAXException ex) {
            logger.error("url="+url);
        }
    }
    public static boolean sendIdentity(String serverUrl) {
        // Builds an identity message of type 00 that announces this client as pcPrint with its
        // cid, plus the broadcast group when one is set. The timer sends it to any server that has
        // stopped echoing.
        Msg msg = new Msg("00");
        msg.addDetail("from","pcPrint").addDetail("cid",getCid());
        String broadcastGroup = getBroadcastGroup();
        if( broadcastGroup!=null ) {
            msg.addDetail("broadcast_group",broadcastGroup);
        }
        return MsgClient.send(serverUrl,msg);
    }
    /** The trimmed remote_broadcast_group plus its extra, null when no group is set. */
    static String getBroadcastGroup() {
        String bg = myparam.remote_broadcast_group;
        if( bg==null || bg.trim().isEmpty() ) return null;
        String bgExtra = myparam.getRemote_broadcast_group_extra();
        return bgExtra==null ? bg.trim() : bg.trim()+bgExtra.trim();
    }

    public static void main(String[] args) throws Exception {
        // Prints what the parser returns for four sample replies. An empty socketurl2 comes back
        // as an empty string. In the last reply socketurl2 sits on a second row, which
        // root.element("row") does not reach, so it prints null.
        String result = "<?xml version='1.0' encoding='UTF-8'?><result><row socketurl=\"203.0.113.20:6061\" socketurl2=\"\"/></result>";       
        testSocketurl(result);
        result = "<?xml version='1.0' encoding='UTF-8'?><result><row socketurl=\"203.0.113.20:6061\" socketurl2=''/></result>";
        testSocketurl(result);
        result = "<?xml version='1.0' encoding='UTF-8'?><result><row socketurl=\"203.0.113.20:6061\" socketurl2='203.0.113.20:6061'/></result>";
        testSocketurl(result);
        result = "<?xml version='1.0' encoding='UTF-8'?><result><row socketurl=\"203.0.113.20:6061\" /><row socketurl2=\"203.0.113.20:6061\" /></result>";       
        testSocketurl(result);
    }

    static void testSocketurl(String result) throws DocumentException {
        Document doc = DocumentHelper.parseText(result);
        Element root = doc.getRootElement();
        Element row = root.element("row");
        String socketurl = row.attributeValue("socketurl");
        String socketurl2 = row.attributeValue("socketurl2");
        System.out.println("socketurl="+socketurl+",socketurl2="+socketurl2);      
    }
}
