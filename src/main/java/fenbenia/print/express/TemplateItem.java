package fenbenia.print.express;

/**
 * A text position of an express template: x and y in mm from the page's top left, font size in
 * points (0 when unset).
 */
public class TemplateItem {
    private String name;
    private float x;
    private float y;
    private int fontsize;

    public TemplateItem(String name, String x, String y) {
        this.name = name;
        this.x = number(x);
        this.y = number(y);
    }

    /** The number in an attribute of express_template.xml; 0 when the attribute is missing. */
    static float number(String s) {
        // Trimmed, so " 12.5 " gives 12.5; null or blank gives 0.
        return s == null || s.trim().isEmpty() ? 0 : Float.parseFloat(s.trim());
    }

    public void setFontsize(String fontsize) {
        // A fractional size is truncated: "10.5" gives 10.
        this.fontsize = (int) number(fontsize);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getFontsize() {
        return fontsize;
    }
}
