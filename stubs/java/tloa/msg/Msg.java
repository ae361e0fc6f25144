// Stand-in for the vendor's message client library (tloa.msg): a message of a type and keyed
// details, written as <msg type=..><det key=.. value=../>..</msg> (not the real library).
package tloa.msg;

import java.util.LinkedHashMap;
import java.util.Map;

public class Msg {

    private final String type;
    private final Map<String, String> details = new LinkedHashMap<String, String>();

    public Msg(String type) {
        this.type = type;
    }

    public Msg addDetail(String key, String value) {
        details.put(key, value);
        return this;
    }

    public String getDetVal(String key) {
        return details.get(key);
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<msg type=\"").append(escape(type)).append("\">");
        for (Map.Entry<String, String> e : details.entrySet()) {
            xml.append("<det key=\"").append(escape(e.getKey())).append("\" value=\"")
                    .append(escape(e.getValue())).append("\"/>");
        }
        return xml.append("</msg>").toString();
    }

    /** Newlines and tabs as character references, so the value is read back unchanged. */
    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
                .replace("\r", "&#13;").replace("\n", "&#10;").replace("\t", "&#9;");
    }
}
