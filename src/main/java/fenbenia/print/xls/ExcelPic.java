/*
 * Replaces text placeholders in the first sheet of an .xls workbook with pictures. replace loads
 * the workbook and scans every string cell. Each cell that matches a tag gives that tag its start
 * row and column, and the cell is blanked. Each tag then gets a target height from the recorded
 * row heights. Finally each picture is anchored at its tag's position and the workbook is written
 * to xlsOut.
 */
package fenbenia.print.xls;

import fenbenia.util.ImgUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelPic {

    private static Logger logger = Logger.getLogger(ExcelPic.class);

    private List<ExcelPicTag> tags;
    private String xlsIn;
    private String xlsOut;
    /**
     * Tags already bound to a cell. It persists on the instance, so a second replace on the same
     * object binds none of them again.
     */
    private Set<ExcelPicTag> placed = new HashSet<ExcelPicTag>();

    public ExcelPic(List<ExcelPicTag> tags, String xlsIn, String xlsOut) {
        this.tags = tags;
        this.xlsIn = xlsIn;
        this.xlsOut = xlsOut;
    }

    public void replace(boolean resize) throws Exception {
        // With no tags, a null path or a missing input file, the call ends without writing xlsOut.
        if (tags == null || tags.size() == 0) {
            return;
        }
        if (xlsIn == null || xlsOut == null) {
            return;
        }

        File fXlsIn = new File(xlsIn);
        if (!fXlsIn.exists()) {
            return;
        }

        HSSFWorkbook workBook;
        try (InputStream is = new FileInputStream(xlsIn)) {
            workBook = new HSSFWorkbook(is);
        }
        //只处理第一个sheet
        HSSFSheet sheet = workBook.getSheetAt(0);

        // Must come before inserting, because it sets the row, column and target height that
        // insertPic reads.
        updateTagsAndClearCell(sheet);

        // 插入图形
        for (ExcelPicTag tag : tags) {
            // A picture that fails is logged and skipped, so the remaining tags are still placed.
            try {
                insertPic(workBook, sheet, tag, resize);
            } catch (Exception e) {
                logger.error("插入图片出错，tag=" + tag, e);
            }
        }

        // When xlsIn equals xlsOut the source is overwritten. This works because the workbook was
        // fully read and its stream closed above.
        OutputStream os = new FileOutputStream(xlsOut);
        workBook.write(os);
        os.flush();
        os.close();
    }

    private void insertPic(HSSFWorkbook workBook, HSSFSheet sheet, ExcelPicTag tag, boolean resize) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        String picture = tag.getPic();
        // Tags with no picture path, or whose file does not exist, are skipped without logging.
        if (picture == null) {
            return;
        }

        File fPic = new File(picture);
        if (!fPic.exists()) {
            return;
        }

        BufferedImage img = ImageIO.read(fPic);

        // The image is re-encoded in the format chosen here, and the POI picture type below
        // follows the same choice.
        boolean isJpeg = ImgUtil.isJpeg(picture);
        if (isJpeg) {
            ImageIO.write(img, "JPG", bos);
        } else {
            ImageIO.write(img, "PNG", bos);
        }

        //图片缩放
        int imgHeightInPixels = img.getHeight();
        // Converts pixels to points at 96 dpi: a 120-pixel-high image is 90 points, and a 45-point
        // target gives a ratio of 0.5. The ratio only takes effect when resize is true.
        float imgHeightInPoints = imgHeightInPixels * 72.0F / 96.0F;
        float ratio = tag.getPicDestHeightInPoints() / imgHeightInPoints;
        logger.debug("tag.getPicDestHeightInPoints()=" + tag.getPicDestHeightInPoints() + " imgHeightInPoints=" + imgHeightInPoints + " ratio=" + ratio + " left=" + tag.getLeft());

        int picType = HSSFWorkbook.PICTURE_TYPE_PNG;
        if (isJpeg) {
            picType = HSSFWorkbook.PICTURE_TYPE_JPEG;
        }
        HSSFPatriarch patriarch = sheet.createDrawingPatriarch();

        // dx1 is tag.getLeft() and the other offsets are zero. Without resize, the picture spans
        // from that offset in the start cell to the top-left corner of the end cell.
        HSSFClientAnchor anchor = new HSSFClientAnchor(tag.getLeft(), 0, 0, 0, tag.getStartCol(), tag.getStartRow(),
                tag.getEndCol(), tag.getEndRow());
        logger.info(",tag=" + tag);

        // 插入图片 
        if (resize) {
            // Scales the picture to ratio times its natural size, which replaces the anchor's end
            // position.
            patriarch.createPicture(anchor, workBook.addPicture(bos.toByteArray(), picType)).resize(ratio);
        } else {
            patriarch.createPicture(anchor, workBook.addPicture(bos.toByteArray(), picType));
        }
    }

    /**
     * Offset that aligns the picture within the columns from the start column up to column 4. It
     * is half the free width for middle, all of it for right, and zero for left or when the
     * picture is wider. Example: two columns of 2560 units are 85 px or 63.75 pt, and a 50-pt
     * picture in the middle gives (int)13.75 / 2 = 6.
     */
    private int getDx1(HSSFSheet sheet, ExcelPicTag tag, BufferedImage img, float ratio) {
        int dx1 = 0;

        //列宽从起始列累加到第5列之前
        int colWidth = 0;
        for (int colIdx = tag.getStartCol(); colIdx < 5; colIdx++) {
            colWidth += sheet.getColumnWidth(colIdx);
        }
        double colWidthInPixels = colWidth / 256D * 8.5D;
        double colWidthInPoints = (colWidthInPixels * 72) / 96;
        double imgWidthInPoints = img.getWidth() * 72.0F / 96.0F * ratio;

        if (ExcelPicTag.ALIGN_M.equalsIgnoreCase(tag.getAlign())) {
            dx1 = (int) (colWidthInPoints - imgWidthInPoints) / 2;
        }
        if (ExcelPicTag.ALIGN_R.equalsIgnoreCase(tag.getAlign())) {
            dx1 = (int) (colWidthInPoints - imgWidthInPoints);
        }
        if (dx1 < 0) {
            dx1 = 0;
        }
        return dx1;
    }

    private void updateTagsAndClearCell(HSSFSheet sheet) throws Exception {

        Map<String, String> rowHeightMap = new HashMap<String, String>();

        // Records each existing row's height in points under its index as a string. Rows without
        // an HSSFRow are absent from the map.
        for (int rowIdx = 0; rowIdx <= sheet.getLastRowNum(); rowIdx++) {
            HSSFRow row = sheet.getRow(rowIdx);
            if (row != null) {
                //行高
                rowHeightMap.put(String.valueOf(rowIdx), String.valueOf(row.getHeightInPoints()));

                // getLastCellNum is one past the last cell, so every cell is visited. For a row
                // with no cells it is -1 and the loop does not run.
                for (int colIdx = 0; colIdx < row.getLastCellNum(); colIdx++) {
                    HSSFCell cell = row.getCell(colIdx);
                    if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                        String cellText = cell.getStringCellValue();

                        int ret = updateExcelPicTags(tags, cellText, rowIdx, colIdx);
                        if (ret > 0) {
                            //清空标签文字
                            cell.setCellValue("");
                        }
                    }
                }
            }
        }

        // 计算各图片所在的单元格的高低 
        for (ExcelPicTag tag : tags) {
            // Runs after the whole scan, so every matched tag's start row is set and every row
            // height is recorded.
            tag.setPicDestHeightInPoints(rowHeightMap);
        }
    }

    /**
     * Returns 1 when a tag was bound to this cell and 0 when none matched or the text is null.
     */
    private int updateExcelPicTags(List<ExcelPicTag> tags, String cellText, int row, int col) {
        int count = 0;
        if (cellText == null) {
            return count;
        }
        for (ExcelPicTag tag : tags) {
            tag.getTag();
            // copies of one label share a tag name: each cell takes the first such tag not yet placed
            if (!placed.contains(tag) && tag.findTagSetRowNum(cellText)) {
                tag.setStartRow(row);
                tag.setStartCol((short) col);
                float heightInPoints = 0;
                // Reset to zero here. The row-height pass at the end of updateTagsAndClearCell
                // then sets it.
                tag.setPicDestHeightInPoints(heightInPoints);
                placed.add(tag);
                count++;
                // Stops at the first bound tag, so one cell never takes two tags.
                break;
            }
        }
        return count;
    }
}
