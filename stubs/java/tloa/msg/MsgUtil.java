// Stand-in for the vendor's message client library (tloa.msg): XML-to-message parsing and session
// ids for logs (not the real library).
package tloa.msg;

import java.io.StringReader;

import org.apache.mina.core.session.IoSession;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MsgUtil {

    /** A det without a value attribute carries its text (e.g. CDATA) as the value. */
    public static Msg xml2msg(String xml) throws DocumentException, SAXException {
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = reader.read(new StringReader(xml)).getRootElement();
        Msg msg = new Msg(root.attributeValue("type"));
        for (Object o : root.elements("det")) {
            Element det = (Element) o;
            String value = det.attributeValue("value");
            msg.addDetail(det.attributeValue("key"), value != null ? value : det.getText());
        }
        return msg;
    }

    public static String getIds(IoSession session) {
        return "session=" + session.getId() + ",cid=" + session.getAttribute("cid");
    }
}
