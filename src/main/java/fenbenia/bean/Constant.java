/*
 * Unit names for PDF paper sizes: centimetres or inches.
 */
package fenbenia.bean;

public class Constant {
    /**
     * 厘米
     */
    public static final String PDF_PAPER_UNIT_CM = "cm";
    /**
     * 英寸
     */
    public static final String PDF_PAPER_UNIT_INCH = "inch";
}
