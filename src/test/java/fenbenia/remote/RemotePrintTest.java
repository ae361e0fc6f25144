/*
 * Runs the client's remote-print path against the stub MsgServer on loopback port 6061. start()
 * brings the server up, writes the remote-print settings and only then calls
 * MsgHelper.initRemotePrint, so all tests share that one client session and its group. The tests
 * check four behaviours of that session. The client's own echo comes back and is booked, and an
 * echo sent to its group is booked under the key it names. A print_order sent twice with one
 * msg_id prints once, and a print_order_ha bill left unprinted comes out as a missed-print sheet.
 * Prints are checked by reading the PDFs back through StandIn.printed and a StandIn.Check, and a
 * last test checks that xml2msg keeps CDATA text whole.
 */
package fenbenia.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.print.biz.MissPrintHint;

import java.awt.image.BufferedImage;
import java.net.Socket;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import stubs.MsgServer;
import tloa.msg.MsgUtil;

/** The program on the message server stand-in, as remote_print=yes starts it, cid "tester:PRINT". */
public class RemotePrintTest {

    /**
     * Both the address the client dials and the key under which MsgHelper.getLastReceived books
     * echo times; its port must match the one passed to MsgServer.main.
     */
    private static final String URL = "127.0.0.1:6061";

    @ClassRule
    public static StandIn.Config config = new StandIn.Config();

    @BeforeClass
    public static void start() throws Exception {
        // MsgServer.main binds and returns, leaving the acceptor running for the rest of the JVM;
        // it must be listening before initRemotePrint connects.
        MsgServer.main(new String[] {"6061"});
        config.set("print1_papertype", "810");
        config.set("remote_print", "yes");
        config.set("remote_print_cid", "tester");
        // MsgServer routes a to_cid only to exact comma-separated entries of the broadcast_group
        // sent at identify, so the test addressing 'shop-2' passes only if the client builds that
        // entry from these two settings.
        config.set("remote_broadcast_group", " shop");
        config.set("remote_broadcast_group_extra", "-2");
        config.set("msg_server_url", URL);
        MsgHelper.initRemotePrint();
    }

    @Test
    public void echoComesBackAndIsBooked() throws Exception {
        // An echo booked up to 6 s before the test began counts, since it may have arrived while
        // start() ran.
        long sent = System.currentTimeMillis() - 6000;
        // Polls at most 20 times 250 ms, about 5 s.
        for (int i = 0; i < 20 && MsgHelper.getLastReceived(URL) < sent; i++) Thread.sleep(250);
        assertTrue(MsgHelper.getLastReceived(URL) >= sent);
    }

    @Test
    public void reIdentifyingKeepsTheGroup() throws Exception {
        assertTrue(MsgHelper.sendIdentity(URL));
        // to_cid 'shop-2' is not the cid "tester:PRINT", so this reaches the client only through
        // its group; the client is expected to book timestamp 7 under the server_url it carries,
        // 'group'.
        MsgHelper.send(URL, "<msg type='10'><det key='to_cid' value='shop-2'/><det key='biz_type' value='echo_self'/>"
                + "<det key='server_url' value='group'/><det key='timestamp' value='7'/></msg>");
        for (int i = 0; i < 20 && MsgHelper.getLastReceived("group") != 7; i++) Thread.sleep(250);
        assertEquals(7, MsgHelper.getLastReceived("group"));
    }

    @Test
    public void printsAnOrderOnceForItsMsgId() throws Exception {
        String xml = "<msg type='30'><det key='to_cid' value='tester:PRINT'/><det key='biz_type' value='print_order'/>"
                + "<det key='msg_id' value='m1'/><det key='biz_text'><![CDATA[<pdf>"
                + StandIn.boxPdf(300, 600, 200, 100) + "</pdf>]]></det></msg>\0";
        long since = System.currentTimeMillis() - 1000;
        Socket sender = new Socket("127.0.0.1", 6061);
        // Both copies go in one write; the server splits them at each NUL, so the client gets two
        // messages with msg_id m1.
        sender.getOutputStream().write((xml + xml).getBytes("UTF-8"));
        // the box drawn 300pt from the left and 142pt from the top comes out black
        StandIn.Check box = doc -> {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // renderImage(0) renders at scale 1, one pixel per point; the size checks keep getRGB
            // in range, and the masked RGB of 0 means black.
            return page.getWidth() > 450 && page.getHeight() > 200 && (page.getRGB(450, 200) & 0xffffff) == 0;
        };
        for (int i = 0; i < 60 && StandIn.printed(since, box) == 0; i++) Thread.sleep(1000);
        // Extra wait so a second print of m1 would land before counting and fail the assertion of
        // 1.
        Thread.sleep(3000);
        sender.close();
        assertEquals(1, StandIn.printed(since, box));
    }

    @Test
    public void printsTheMissedPrintSheetForAnHaBillNeverPrinted() throws Exception {
        Socket sender = new Socket("127.0.0.1", 6061);
        sender.getOutputStream().write(("<msg type='30'><det key='to_cid' value='tester:PRINT'/><det key='biz_type' value='print_order_ha'/>"
                + "<det key='main_id' value='9101'/><det key='main_optime' value='2016-08-02'/><det key='main_epid' value='3305'/>"
                + "<det key='main_type' value='21'/><det key='main_printhead' value='梯加'/></msg>\0").getBytes("UTF-8"));
        // Gives the message time to reach the server before the socket closes.
        Thread.sleep(1000);
        sender.close();
        // Taken after sending, so only a sheet printed by the checks below counts.
        long since = System.currentTimeMillis() - 1000;
        // the timer checks once a minute: the first check marks the bill, the second prints it as missed
        MissPrintHint.checkUseHAmsg();
        MissPrintHint.checkUseHAmsg();
        // The sheet is recognised by the bill's main_optime and main_id in its text.
        StandIn.Check sheet = doc -> {
            String text = new PDFTextStripper().getText(doc);
            return text.contains("2016-08-02") && text.contains("9101");
        };
        for (int i = 0; i < 60 && StandIn.printed(since, sheet) == 0; i++) Thread.sleep(1000);
        assertEquals(1, StandIn.printed(since, sheet));
    }

    @Test
    public void xml2msgKeepsACdataBizTextWhole() throws Exception {
        String text = "<?xml version=\"1.0\"?>\n<main id=\"1\" rem=\"a &amp; b\"><det num=\"1\"/></main>";
        // The CDATA holds an XML declaration, a newline and a literal &amp;; all must come back
        // unchanged as the det's value.
        assertEquals(text, MsgUtil.xml2msg("<msg type='30'><det key='biz_text'><![CDATA[" + text + "]]></det></msg>")
                .getDetVal("biz_text"));
    }
}
