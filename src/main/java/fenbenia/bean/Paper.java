/*
 * Describes one paper type through boxed and text fields with plain accessors; id and method are
 * Integer, so an unset value reads as null instead of 0.
 */
package fenbenia.bean;

/**
 * A paper type of paper.xml: id, name, print method, printer class (svc) and template files.
 */
public class Paper {

    /**
     * These are Integer objects, so compare ids with equals, since == tests identity.
     */
    public Integer id;
    public String name;
    public Integer method;
    public String svc;
    public String modefile;
    /**
     * modefile2 and modefileDis are stored beside modefile, with no rule here for which one is
     * used.
     */
    public String modefile2;
    public String modefileDis;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public String getSvc() {
        return svc;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public String getModefile() {
        return modefile;
    }

    public void setModefile(String modefile) {
        this.modefile = modefile;
    }

    public String getModefile2() {
        return modefile2;
    }

    public void setModefile2(String modefile2) {
        this.modefile2 = modefile2;
    }

    public String getModefileDis() {
        return modefileDis;
    }

    public void setModefileDis(String modefileDis) {
        this.modefileDis = modefileDis;
    }
}
