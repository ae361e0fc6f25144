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
        for (LabelBean label : list_label) {
            cmd.append("^XA^MD10^LH"+xstartDots+","+ystartDots);

            // 命令 ^FOX,Y^AFN,H,W -- field origin, scalable font left justify
            // 命令 ^FDdata^FS -- field data, field separator
            // 命令 ^BCO,H,code,Z -- Code 128 bar code, specify height,
            // human readable, check digit, mode
            for (int i=0; i<countPerRow; i++) {
                // 格式化标签，每排countPerRow个
                int xOffset = 30+i*labelWidthDots;
                int yOffset = 30;
                cmd.append("^FO" + (xOffset) + "," + (yOffset) + "^AF^FD" + label.getCode() + "^FS");

                yOffset = 60;
                cmd.append("^FO" + (xOffset) + "," + (yOffset) + "^BCN,60,N,N,,A^FD" + label.getBarcode() + "^FS");
            }

            // 打印机本身有打印队列，可以一次性打印多组，每组标签数量不同
            int rows = new Double(-Math.floor(-new Double(label.getNum())/countPerRow)).intValue();
            cmd.append("^PQ" + rows);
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
            b = cmd.getBytes("GBK");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return b;
    }
}
