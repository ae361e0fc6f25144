/*
 * Post-processes the first sheet of .xls workbooks with Apache POI. It copies column widths found
 * to the right of a tag cell in one workbook onto another, shifted by an offset, and then clears
 * that workbook's trailing empty columns. It also merges vertical runs of equal values in chosen
 * columns and restyles negative values below a header cell. The methods that edit a file load the
 * whole workbook into memory, close the input, change the sheet and write back to the same path;
 * formatNegative writes only when something changed. Every emptiness test rests on isEmptyCell,
 * which treats a null cell or one with empty text as empty.
 */
package fenbenia.print.xls;

import fenbenia.util.JsonUtil;
import fenbenia.util.StringUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONObject;

/**
 * <b>poi</b> 操作excel的工具类
 */
public class PoiUtil {
  private static Logger logger = Logger.getLogger(PoiUtil.class);

  /**
   * 获取标志列右面的列的宽度
   * @param filePath
   * @param tag
   *          尺码标志
   * @param colOffset
   * @return
   * @throws Exception
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static Map getColWidths(String filePath, String tag, int colOffset) throws Exception {
    // Maps a column index, as a decimal string, to its sheet width in POI units of 1/256
    // character. An entry is made for each non-empty cell in the tag row, starting colOffset
    // columns right of the tag; e.g. a tag at column 2 with colOffset 3 records columns 5 onward.
    Map map = new HashMap();
    HSSFWorkbook wb; // 整个excel文档
    // The HSSFWorkbook constructor reads the whole stream, so the file can be closed before the
    // sheet is used.
    try (FileInputStream fis = new FileInputStream(filePath)) {
      wb = new HSSFWorkbook(fis);
    }
    HSSFSheet sheet = wb.getSheetAt(0);

    int tagRowNum = 0; // 标志行号
    int tagColNum = 0; // 标志列号
    int rowNum = sheet.getLastRowNum();// 最后一行
    // Rows are scanned up to and including the last row index. The inner break only leaves the
    // current row, so the last matching cell in the sheet wins. If no cell contains the tag, row
    // 0, column 0 is used.
    for (int rowIdx = 0; rowIdx <= rowNum; rowIdx++) {
      HSSFRow row = sheet.getRow(rowIdx);// 行
      if (row != null) {// 有些行可能为null
        for (int colIdx = 0; colIdx < row.getLastCellNum(); colIdx++) {// 在本行中循环每列
          HSSFCell cell = row.getCell(colIdx);// 单元格
          if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
            String s1 = cell.getStringCellValue();
            if (s1 != null && s1.indexOf(tag) != -1) {
              tagRowNum = rowIdx;
              tagColNum = colIdx;
              break;
            }
          }// end if
        }// end of ==for=== 在本行中循环每列
      }// end if ==row != null===
    }// end of ==for=== rowIdx

    HSSFRow row = sheet.getRow(tagRowNum);
    // 记录标志行中非空单元格所在列的宽度
    for (int colIdx = tagColNum + colOffset; colIdx < row.getLastCellNum(); colIdx++) {// 在本行中循环每列
      int width = sheet.getColumnWidth(colIdx);// 列宽
      HSSFCell cell = row.getCell(colIdx);// 单元格
      // Empty cells leave no key, so setColumnWidths later leaves the matching target columns at
      // their current width.
      if (!isEmptyCell(cell)) {
        logger.debug("colIdx=" + colIdx + " width=" + width + " cell=[" + cell + "]");
        map.put(String.valueOf(colIdx), width);
      }
    }// end of ==for=== 在本行中循环每列
    return map;
  }// getColWidths()

  /**
   * 给列设置宽度和删除空列 自加工excel表格
   * @param filePath
   * @param map
   * @throws Exception
   */
  public static void colsSetWidthAndDelEmpty(String filePath, Map map, int colOffset)
      throws Exception {
    // Widths are applied before trailing empty cells are cleared; clearing only removes cells, so
    // the widths just set stay on their columns.
    FileInputStream fis = new FileInputStream(filePath);
    HSSFWorkbook wb = new HSSFWorkbook(fis); // 整个excel文档
    HSSFSheet sheet = wb.getSheetAt(0);

    // 给列设置宽度
    setColumnWidths(sheet, map, colOffset);
    // 删除空列
    delEmptyCols(sheet);

    // The workbook already holds everything in memory, and the input is closed before the same
    // path is reopened for writing.
    fis.close();
    FileOutputStream out = new FileOutputStream(filePath);
    wb.write(out);
    out.close();
  }// colsSetWidthAndDelEmpty()

  /**
   * 给excel文档Sheet的列设置宽度
   * @param sheet
   * @param map
   */
  @SuppressWarnings("rawtypes")
  private static void setColumnWidths(HSSFSheet sheet, Map map, int colOffset) {
    // Keys and values pass through String.valueOf and parseInt, so both strings and boxed integers
    // work, while non-numeric entries throw NumberFormatException; e.g. key "5" with colOffset 8
    // sets the width of column 13.
    Iterator it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int colIdx = Integer.parseInt(String.valueOf(entry.getKey()));
      colIdx = colIdx + colOffset;
      int width = Integer.parseInt(String.valueOf(entry.getValue()));
      sheet.setColumnWidth(colIdx, width);// 设置某列的宽度 列序(从0开始), 宽度
    }
  }// setColumnWidths()

  /**
   * 删除excel文档中多余的全为空的列
   * @param sheet
   */
  public static void delEmptyCols(HSSFSheet sheet) {
    // A null sheet is a no-op.
    if (sheet == null) {
      return;
    }
    int rowNum = sheet.getLastRowNum();// 最后一行
    // getLastCellNum is one past the last cell index, or -1 for a row without cells, so maxColNum
    // ends as a column count, not an index.
    int maxColNum = 0;
    for (int rowIdx = 0; rowIdx <= rowNum; rowIdx++) {
      HSSFRow row = sheet.getRow(rowIdx);// 行
      if (row != null) {
        int lastCellNum = row.getLastCellNum();
        if (lastCellNum > maxColNum) {
          maxColNum = lastCellNum;
        }
      }
    }// end of ==for=== rowIdx 找最大的列数

    // 从最后一列到第一列 查找全为空的列
    int emptyColIdxMax = maxColNum - 1;
    // Starting one past the last column means that, when the rightmost column is not empty, the
    // removal loop below runs zero times.
    int emptyColIdx = emptyColIdxMax + 1;
    // Walks leftward while columns are empty, so emptyColIdx ends on the leftmost column of the
    // trailing empty block; e.g. with 10 columns and columns 7 to 9 empty it becomes 7.
    for (int colIdx = maxColNum - 1; colIdx >= 0; colIdx--) {
      if (isEmptyCol(sheet, colIdx)) {
        emptyColIdx = colIdx;
      } else {
        break;
      }
    }// end of ==for=== colIdx 从最后一列到第一列

    logger.debug("emptyColIdx=" + emptyColIdx + " emptyColIdxMax=" + emptyColIdxMax);
    // 删除这个列
    for (int rowIdx = 0; rowIdx <= rowNum; rowIdx++) {
      HSSFRow row = sheet.getRow(rowIdx);// 行
      if (row != null) {
        int lastCellNum = row.getLastCellNum();
        // Clears from emptyColIdx up to but not including emptyColIdxMax, and only below each
        // row's lastCellNum - 1; with emptyColIdx 7 and emptyColIdxMax 9, column 7 is cleared in
        // rows whose lastCellNum exceeds 8 and column 8 where it exceeds 9. Cells are removed, not
        // shifted, so other columns keep their positions.
        for (int colIdx = emptyColIdx; colIdx < emptyColIdxMax; colIdx++) {
          if (colIdx < lastCellNum - 1) {
            HSSFCell cell = row.getCell(colIdx);
            if (cell != null) {
              row.removeCell(cell);
            }
          }
        }// end of ==for=== colIdx
      }
    }// end of ==for=== rowIdx
  }

  /**
   * 返回列下是否为空
   */
  public static boolean isEmptyCol(HSSFSheet sheet, int colIdx) {
    // Only indexes below a row's lastCellNum - 1 are examined, so each row's final cell is never
    // looked at; the scan stops at the first non-empty cell.
    boolean isEmptyCol = true;

    int rowNum = sheet.getLastRowNum();// 最后一行
    for (int rowIdx = 0; rowIdx <= rowNum; rowIdx++) {
      HSSFRow row = sheet.getRow(rowIdx);// 行
      if (row != null) {
        int lastCellNum = row.getLastCellNum();
        if (colIdx < lastCellNum - 1) {
          HSSFCell cell = row.getCell(colIdx);
          if (!isEmptyCell(cell)) {
            logger.debug("rowIdx=" + rowIdx + " colIdx=" + colIdx + " cell=["
                + cell.toString() + "]");
            isEmptyCol = false;
            break;
          }
        }
      }
    }

    return isEmptyCol;
  }

  /**
   * 返回单元格是否为空
   */
  public static boolean isEmptyCell(HSSFCell cell) {
    // A blank-typed cell prints as an empty string, so it counts as empty just like a missing one.
    boolean isEmptyCell = true;

    if (cell != null && cell.toString().length() > 0) {
      isEmptyCell = false;
    }

    return isEmptyCell;
  }

  /**
   * 合并单元格
   * @param filePath
   * @param cols 需要合并的列 如 2,3,7,8,9
   * @throws Exception 
   */
  public static void mergeRegion(String filePath, String cols) throws Exception {
    // Nothing is read or written when the path or the column list is missing or empty.
    if (filePath == null || cols == null || cols.length() < 1) {
      logger.debug("f=" + filePath + ",cols=" + cols + ",return now");
      return;
    }// end if

    FileInputStream fis = new FileInputStream(filePath);
    HSSFWorkbook wb = new HSSFWorkbook(fis); // 整个excel文档
    HSSFSheet sheet = wb.getSheetAt(0);

    // Entries are 1-based column numbers that must parse as plain integers. The first entry is
    // also the code column for every listed column, itself included: "2,3,7" uses column 1 as code
    // and merges columns 1, 2 and 6.
    String[] colIndexs = cols.split(",");
    for (int i = 0; i < colIndexs.length; i++) {
      // 前面的行头代码 用/,标记第一列
      int codeColIdx = Integer.parseInt(colIndexs[0]) - 1;
      int colIdx = Integer.parseInt(colIndexs[i]) - 1;
      mergeRegion(sheet, colIdx, codeColIdx);
    }// end of ==for===

    fis.close();
    FileOutputStream out = new FileOutputStream(filePath);
    wb.write(out);
    out.close();
  }// mergeRegion()

  /**
   * 合并单元格
   */
  private static void mergeRegion(HSSFSheet sheet, int colIdx, int codeColIdx) throws Exception {
    logger.debug("colIdx=" + colIdx + ",codeColIdx=" + codeColIdx);
    // -1 while no run is open; otherwise the first row of the current run of equal keys.
    int mergeRowStart = -1;
    // Holds the previous row's key; null rows and skipped empty cells leave it unchanged.
    String valuePre = "";
    int rowNum = sheet.getLastRowNum();// 最后一行
    for (int rowIdx = 0; rowIdx <= rowNum; rowIdx++) {
      HSSFRow row = sheet.getRow(rowIdx);// 行
      if (row != null) {
        HSSFCell cell = row.getCell(colIdx);
        String value = "";
        if (!isEmptyCell(cell)) {
          value = cell.toString();
        } else {
          // 如果当前值为空 且之前没有发现有值的行 就继续找下一行
          if (mergeRowStart == -1) {
            // While no run is open, empty cells are skipped without updating valuePre.
            continue;
          }
        }
        // 前面的行头代码 用/,标记第一列
        String code = isEmptyCell(row.getCell(codeColIdx)) ? "" : row.getCell(codeColIdx).toString();
        // 本列上加 行头代码 相同的值才可合并
        value = code + value;
        logger.debug("colIdx=" + colIdx + ",rowIdx=" + rowIdx + ",valuePre=" + valuePre + ",value="
            + value);
        // Trace: rows 3 to 5 keyed "AX" and row 6 keyed "AY". Row 4 opens the run at 3, row 5
        // keeps it open, and row 6 closes it by merging rows 3 to 5 in this column.
        if (value.equals(valuePre)) {
          if (mergeRowStart == -1) {
            mergeRowStart = rowIdx - 1;
          }
        } else {
          // A run starting at row 0 is merged too. A run still open after the last row is
          // merged after the loop.
          if (mergeRowStart >= 0) {
            logger.debug("addMergedRegion firstRow=" + mergeRowStart + ",lastRow=" + (rowIdx - 1)
                + ",firstCol=lastCol=" + colIdx);
            sheet.addMergedRegion(new CellRangeAddress(mergeRowStart, rowIdx - 1, colIdx, colIdx));
            mergeRowStart = -1;
          }
        }
        valuePre = value;
      }// end if ==row != null===
    }// end of ==for=== rowIdx
    if (mergeRowStart >= 0) {
      sheet.addMergedRegion(new CellRangeAddress(mergeRowStart, rowNum, colIdx, colIdx));
    }
  }// mergeRegion()

  /**
   * 传进来一个unicode的字符串
   * 找到第一个包含它的字符串的行和列
   * @throws Exception 
   */
  private static HSSFCell getFirstCell(HSSFSheet sheet, String text) throws Exception {
    // Returns the first cell, in row order and then column order, whose text StringUtils.include
    // accepts for text, or null. Both breaks are needed so that the outer scan stops at that first
    // match.
    HSSFCell ret = null;
    int rowNum = sheet.getLastRowNum();// 最后一行
    for (int rowIdx = 0; rowIdx <= rowNum; rowIdx++) {
      HSSFRow row = sheet.getRow(rowIdx);// 行
      if (row != null) {
        int lastCellNum = row.getLastCellNum();
        for (int colIdx = 0; colIdx < lastCellNum; colIdx++) {
          HSSFCell cell = row.getCell(colIdx);
          if (cell != null) {
            String cellVal = cell.toString();
            if (StringUtils.include(cellVal, text)) {
              ret = cell;
              break;
            }
          }// end if
        }// end of ==for===
        if (ret != null) {
          break;
        }
      }// end if ==row != null===
    }// end of ==for=== rowIdx
    return ret;
  }// getFirstCell()

  /**
   * 传进来unicode的字符串，出现位置的row,cell都已知
   * 给row.next()起,cell下所有负数设置新的样式
   * @throws Exception 
   */
  public static void formatNegative(String filePath, String flag, String jsonStr) throws Exception {
    // Returns without touching the file when any argument is null or the JSON text is blank.
    if (filePath == null || flag == null || jsonStr == null || jsonStr.trim().isEmpty()) {
      logger.debug("f=" + filePath + ",flag=" + flag + ",jsonStr=" + jsonStr + ",return now");
      return;
    }// end if
    // Set only when at least one cell gets the new style, so an unchanged workbook is not written
    // back.
    boolean needSave = false;
    FileInputStream fis = null;
    HSSFWorkbook wb = null;
    try {
      fis = new FileInputStream(filePath);
      wb = new HSSFWorkbook(fis);
      HSSFSheet sheet = wb.getSheetAt(0);
      HSSFCell cell = getFirstCell(sheet, flag);
      if (cell != null) {
        HSSFCellStyle newCellStyle = null;
        // 找到第一个cell
        int rowIndex = cell.getRowIndex();
        int colIndex = cell.getColumnIndex();

        // 取下一行同位cell的样式
        HSSFRow nextRow = sheet.getRow(rowIndex + 1);
        // The template style comes from the cell directly under the flag; with no row or cell
        // there, no style is built and nothing is changed.
        if (nextRow != null) {
          HSSFCell cell2 = nextRow.getCell(colIndex);
          if (cell2 != null) {
            HSSFCellStyle cellStyle = cell2.getCellStyle();
            newCellStyle = getNewCellStyle(wb, cellStyle, jsonStr);
          }
        }

        // 给row.next()起,cell下所有负数设置新的样式
        if (newCellStyle != null) {
          int rowNum = sheet.getLastRowNum();// 最后一行
          // Each cell in the flag's column below the flag row whose text StringUtils.isNegative
          // accepts gets the one shared new style; other cells keep theirs.
          for (int rowIdx = rowIndex + 1; rowIdx <= rowNum; rowIdx++) {
            HSSFRow row = sheet.getRow(rowIdx);// 行
            if (row != null) {
              cell = row.getCell(colIndex);
              if (cell != null) {
                String val = cell.toString();
                if (StringUtils.isNegative(val)) {
                  cell.setCellStyle(newCellStyle);
                  needSave = true;
                }
              }
            }
          }// end of ==for===
        } else {
          logger.info("can not find cell style for next cell of " + flag);
        }
      } else {
        logger.info("can not find cell for " + flag);
      }
    } finally {
      // The finally block releases the input even if loading fails, before the same path is
      // reopened for writing.
      if (fis != null) {
        fis.close();
      }
    }
    if (needSave) {
      FileOutputStream out = null;
      try {
        out = new FileOutputStream(filePath);
        if (wb != null) {
          wb.write(out);
        }
      } finally {
        if (out != null) {
          out.close();
        }
      }
    }// end if ==needSave===
  }// formatNegative()

  /**
   * 根据JsonStr给出的样式，顺祥做style变换，返回新的样式
   */
  private static HSSFCellStyle getNewCellStyle(HSSFWorkbook wb, HSSFCellStyle srcStyle,
      String jsonStr) {
    // Each call adds one new style and one new font to the workbook, starting as copies of the
    // source. Only the JSON keys for which JsonUtil returns non-null are then applied.
    JSONObject json = new JSONObject(jsonStr);
    HSSFCellStyle newCellStyle = wb.createCellStyle();
    newCellStyle.cloneStyleFrom(srcStyle);
    HSSFFont font = srcStyle.getFont(wb);
    // The font is copied rather than edited because the source font can be shared by other styles,
    // whose cells would change too.
    HSSFFont newFont = cloneFont(wb, font);

    // 字号增减，可带正负号
    String size = JsonUtil.getString(json, "size");
    if (size != null) {
      // 去掉+号
      size = size.replace("+", "");
      short fontHeight = font.getFontHeightInPoints();
      short newFontHeight = (short) (fontHeight + Short.parseShort(size));
      newFont.setFontHeightInPoints(newFontHeight);
    }
    // 单元为居中左右靠齐
    Integer align = JsonUtil.getInteger(json, "align");
    if (align != null) {
      // The number is passed straight through as a POI horizontal alignment code.
      newCellStyle.setAlignment(align.shortValue());
    }
    // 是否斜体
    Boolean italic = JsonUtil.getBoolean(json, "italic");
    if (italic != null) {
      newFont.setItalic(italic);
    }
    // 是否加粗
    Boolean bold = JsonUtil.getBoolean(json, "bold");
    if (bold != null) {
      if (bold) {
        newFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
      } else {
        newFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
      }
    }
    newCellStyle.setFont(newFont);
    return newCellStyle;
  }// getNewCellStyle()

  /**
   * 复制原有的字体样式
   */
  private static HSSFFont cloneFont(HSSFWorkbook wb, HSSFFont srcFont) {
    // Copies each listed attribute into a new workbook font; fontHeight is in twentieths of a
    // point, so the exact size carries over.
    HSSFFont newFont = wb.createFont();
    newFont.setBoldweight(srcFont.getBoldweight());
    newFont.setCharSet(srcFont.getCharSet());
    newFont.setColor(srcFont.getColor());
    newFont.setFontHeight(srcFont.getFontHeight());
    newFont.setFontName(srcFont.getFontName());
    newFont.setItalic(srcFont.getItalic());
    newFont.setStrikeout(srcFont.getStrikeout());
    newFont.setTypeOffset(srcFont.getTypeOffset());
    newFont.setUnderline(srcFont.getUnderline());
    return newFont;
  }// cloneFont()

  /**
   * Manual check that merges columns 2, 3, 7, 8 and 9 of a local file, with column 2 as the code
   * column.
   */
  public static void testMergeRegion() throws Exception {
    String filePath = "C:\\temp\\1-1480138920012id1505.xls";
    String cols = "2,3,7,8,9";
    PoiUtil.mergeRegion(filePath, cols);
    System.out.println("已成功合并" + filePath);
  }

  /**
   * Manual check that reads widths right of the tag in a template with offset 3, then applies them
   * to a generated file shifted by 8 columns and clears its trailing empty columns.
   */
  public static void test1() throws Exception {
    String filePath = "C:\\projects\\SLHPrintServer\\xls\\cmbz\\销售单(尺码表头).xls";
    String tag = "sizeNumList";
    int colOffset = 3;
    Map map = PoiUtil.getColWidths(filePath, tag, colOffset);
    filePath = "C:\\temp\\1-1427333273081id50bak.xls";
    colOffset = 8;
    PoiUtil.colsSetWidthAndDelEmpty(filePath, map, colOffset);
  }

  /**
   * Same sequence as test1, with a different template and output file.
   */
  public static void test2() throws Exception {
    String filePath = "C:\\projects\\SLHPrintServer\\xls\\lunatic\\销售单(尺码表头).xls";
    String tag = "sizeNumList";
    int colOffset = 3;
    Map map = PoiUtil.getColWidths(filePath, tag, colOffset);
    filePath = "C:\\temp\\1-1427341442446id50.xls";
    colOffset = 8;
    PoiUtil.colsSetWidthAndDelEmpty(filePath, map, colOffset);
  }

  /**
   * Prints each character of the string on its own line.
   */
  public static void testString() throws Exception {
    String s = "数量";
    char[] ca = s.toCharArray();
    for (int i = 0; i < ca.length; i++) {
      System.out.println(ca[i]);
    }
  }

  static void testFormatNegative() throws Exception {
    String filePath = "C:\\temp\\1-1460014856014id1726.xls";
    String flag = "数量";
    // jsonStr is reassigned twice, so only {"size":"-1"} reaches formatNegative, shrinking the
    // font of negative cells by one point.
    String jsonStr = "{\"size\":\"+1\",\"align\":3,\"italic\":true,\"bold\":true}";
    System.out.println(jsonStr);
    jsonStr = "{\"size\":\"-1\",\"align\":2,\"italic\":false,\"bold\":false}";
    jsonStr = "{\"size\":\"-1\"}";
    PoiUtil.formatNegative(filePath, flag, jsonStr);
    System.out.println("请查看文件" + filePath);
  }

  /**
   * Runs only the merge check.
   */
  public static void main(String[] args) throws Exception {
    // 测试 合并单元格
    PoiUtil.testMergeRegion();
  }// main()
}
