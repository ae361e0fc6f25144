/*
 * Describes one picture print area of an Excel template, marked by a big tag such as [pic,1,6].
 * The constructor fixes the tag text from the name, and findTagSetRowNum parses a cell's tag to
 * set the row and column counts. The caller sets the start row and column; the end row and column
 * are then exclusive bounds. setPicDestHeightInPoints(Map) sums row heights over that range, so it
 * must run after the counts and the start row are set.
 */
package fenbenia.print.xls;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 大标签：[pic,1,6]此大标签代表【图片】打印区，高度1行，宽度6列，整个单元格范围
 *
 */
public class ExcelPicTag {
    private String tagName;
    private String tag;
    private String pic; //图片对应单据中的pic属性
    private float picDestHeightInPoints;

    private int startRow; //起始行
    private int rowNum; //行数
    private short startCol; //起始列
    private short colNum; //列数

    public static final String ALIGN_L="L"; //左对齐
    public static final String ALIGN_M="M"; //居中
    public static final String ALIGN_R="R"; //右对齐

    private String align=ALIGN_L;
    private int left=0; //距离坐标距离

    /**
     * Group 1 is the name and groups 2 and 3 the row and column counts; either count may be empty
     * and the commas are optional.
     */
    private static Pattern pTag=Pattern.compile("【(\\w*?\\D+?),*(\\d*),*(\\d*)】"); //【pt,2,8】这样的正则式，pt是名称，2是行数，后面是列数
    private static Pattern pTagEn=Pattern.compile("\\[(\\w+),*(\\d*),*(\\d*)\\]"); //  [pt,2,8]这是英文大标签的正则式

    public ExcelPicTag(String tagName) {
        this.tagName = tagName;
        //先简单处理，名称包含pic的就是英文模式大标签，要不就是中文
        if(tagName.contains("pic")) {
            // The bracket form chooses the pattern in findTagSetRowNum: a tag starting with [
            // selects pTagEn.
            tag = "["+tagName+"]";
        } else {
            tag = "【" + tagName + "】";
        }
    }

    public String getTag() {
        return tag;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * Exclusive end: start row 5 with 2 rows gives 7, covering rows 5 and 6.
     */
    public int getEndRow() {
        return startRow + rowNum;
    }

    public short getStartCol() {
        return startCol;
    }

    public void setStartCol(short startCol) {
        this.startCol = startCol;
    }

    /**
     * Exclusive end column, cast back to short after the int sum.
     */
    public short getEndCol() {
        return (short)(startCol + colNum);
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getPicDestHeightInPoints() {
        return picDestHeightInPoints;
    }

    public void setPicDestHeightInPoints(float picDestHeightInPoints) {
        this.picDestHeightInPoints = picDestHeightInPoints;
    }

    @Override
    public String toString() {
        return "PicTag{" + "tagName=" + tagName + ", startRow=" + startRow + ", endRow=" + getEndRow()
                          + ", startCol=" + startCol + ", endCol=" + getEndCol() + '}';
    }

    /**
     * 找【jrs,3,4】这类大标签【txt，行数，列数】
     *
     * @param cellvalue 单元格字符串
     * @return 找到 true ，否则false ，如果找到则直接设置标签的行数值
     */
    public boolean findTagSetRowNum(String cellvalue) {
        boolean findTag = false;
        String n = "1", colN = "1";
        if(cellvalue==null)
            return findTag;
        Pattern pTag1=pTag;
        if(tag.startsWith("[")) {
            pTag1=pTagEn;
        }
        Matcher m = pTag1.matcher(cellvalue);
        // Only the first match in the cell is examined; if its name differs from tagName the
        // counts stay unchanged and false is returned. With the English pattern, [pic,1,6] gives
        // rowNum 1 and colNum 6, and [pic] gives 1 and 1.
        if(m.find()) {
            String g1 = m.group(1);
            if(g1!=null && g1.equals(tagName))
                findTag = true;
            n = m.group(2);
            if("".equals(n))
                n="1"; //默认是1个
            colN = m.group(3);
            if("".equals(colN))
                colN="1";
        }
        if(findTag) { //找到，设置行数
            rowNum = Integer.parseInt(n);
            // A column count beyond the short range makes parseShort throw NumberFormatException.
            colNum = Short.parseShort(colN);
        }
        return findTag;
    }

    /**
     * Sums rows startRow up to but not including getEndRow, looking each up by its index as a
     * string; rows missing from the map count 14.25 points. Example: rows 5 and 6 with map {5=20}
     * give 20 + 14.25 = 34.25. A non-numeric value makes parseFloat throw.
     */
    public void setPicDestHeightInPoints(Map<String, String> rowHeightMap) {
        float defaultRowHeight = 14.25f;
        float height = 0.0f;
        for(int i = getStartRow(); i < getEndRow(); i++) {
            String rowHeight = rowHeightMap.get(String.valueOf(i));
            if(rowHeight != null) {
                height += Float.parseFloat(rowHeight);
            } else { //未设置行高的行按默认行高计
                height += defaultRowHeight;
            }
        }
        this.picDestHeightInPoints = height;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
