package fenbenia.print.express;

import java.util.LinkedHashMap;

/**
 * An express waybill request: the template id and the items (name to text) in request order.
 */
public class Express {
    private String tplId;
    /**
     * Typed as LinkedHashMap so items keep request order; null until setItems is called.
     */
    private LinkedHashMap<String, String> items;

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public LinkedHashMap<String, String> getItems() {
        return items;
    }

    public void setItems(LinkedHashMap<String, String> items) {
        this.items = items;
    }
}
