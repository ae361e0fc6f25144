/*
 * Holds a template's id, name and items by name. The size and offset setters take attribute
 * strings and convert them through TemplateItem.number, so a missing or blank attribute gives 0
 * and non-numeric text throws NumberFormatException.
 */
package fenbenia.print.express;

import java.util.TreeMap;

/**
 * An express waybill template of express_template.xml: paper width and height and the print
 * offset in mm, and its items by name.
 */
public class Template {
    private String id;
    private String name;
    /**
     * The TreeMap keeps items sorted by name; the map passed in is stored as given.
     */
    private TreeMap<String, TemplateItem> items;
    /**
     * The constructor does not set these, so they stay 0 until their setters are called.
     */
    private float width;
    private float height;
    private float xoffset;
    private float yoffset;

    public Template(String id, String name, TreeMap<String, TemplateItem> items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }

    /**
     * Returns null for a name the template has no item for.
     */
    public TemplateItem getItem(String name) {
        return items.get(name);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = TemplateItem.number(width);
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = TemplateItem.number(height);
    }

    public float getXoffset() {
        return xoffset;
    }

    public void setXoffset(String xoffset) {
        this.xoffset = TemplateItem.number(xoffset);
    }

    public float getYoffset() {
        return yoffset;
    }

    public void setYoffset(String yoffset) {
        this.yoffset = TemplateItem.number(yoffset);
    }
}
