/*
 * Holds a backup slot's id, customer sn, PC name, shop name and port, with no logic beyond getters
 * and setters.
 */
package fenbenia.print.biz;

/**
 * A backup slot: one PC of one shop of a customer (sn).
 */
public class PcPrintBak {
    private int id;
    private String sn;
    private String pcname;
    private String shopname;
    /**
     * The port is kept as text.
     */
    private String port;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPcname() {
        return pcname;
    }

    public void setPcname(String pcname) {
        this.pcname = pcname;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public String toString() {
        // Shop "A", PC "PC1", port "8080" and id 5 give "A-PC1:8080(5)"; sn is not shown.
        return shopname + "-" + pcname + ":" + port + "(" + id + ")";
    }
}
