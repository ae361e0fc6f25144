package fenbenia.print.barcode;

import fenbenia.bean.LabelBean;

/**
 * 驱动斑马打印机 </br>
 * 每联之间有间隔
 *
 */
public class ZPLPrinter extends BasePrinter {

    public String getCommand() {
        StringBuilder cmd = new StringBuilder();
        // Each ^XA ... ^XZ block prints one row of up to countPerRow labels. The last row may be
        // shorter.
        for (int n = 0; n < list_label.size(); n += countPerRow) {
            cmd.append("^XA^MD10^LH"+xstartDots+","+ystartDots);

            // 命令 ^FOX,Y^AFN,H,W -- field origin, scalable font left justify
            // 命令 ^FDdata^FS -- field data, field separator
            // 命令 ^BCO,H,code,Z -- Code 128 bar code, specify height,
            // human readable, check digit, mode
            for (int i=0; i<countPerRow && n+i<list_label.size(); i++) {
                // 格式化标签，每排countPerRow个
                LabelBean label = list_label.get(n+i);
                // A fixed 30-dot inset plus the column. Example: column 1, width 320, gap 16 gives
                // 366.
                int xOffset = 30+i*(labelWidthDots+gapDots);
                int yOffset = 30;
                cmd.append("^FO" + (xOffset) + "," + (yOffset) + "^AF^FD" + label.getCode() + "^FS");

                // The barcode sits 30 dots below the code text.
                yOffset = 60;
                cmd.append("^FO" + (xOffset) + "," + (yOffset) + "^BCN,60,N,N,,A^FD" + label.getBarcode() + "^FS");
            }

            cmd.append("^PQ1");
            cmd.append("^XZ");
        }
        return cmd.toString();
    }

    /**
     * 获取一次打印命令列表
     */
    @Override
    public byte[] getCmdBytes() {
        String cmd = getCommand();
        byte[] b = null;
        try {
            // GBK encoding is used for Chinese label text. On failure the result is null.
            b = cmd.getBytes("GBK");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return b;
    }
}
