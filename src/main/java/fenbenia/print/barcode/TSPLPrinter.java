/*
 * Builds one TSPL command stream for a batch of labels printed several per row. It sends a page
 * header sized from the label, gap and margin settings, then DOWNLOADs every text-line bitmap into
 * printer RAM, then for each row a CLS, each label's PUTBMP and BARCODE commands placed by column,
 * and a PRINT. getCmdBytes sets the margin that oneLabel reads, so it must run first; cmd mirrors
 * the bytes only for logging.
 */
package fenbenia.print.barcode;

import fenbenia.bean.LabelBean;

import java.util.List;

/**
 * 驱动TSC打印机 </br>
 * 每联之间有间隔
 *
 */
public class TSPLPrinter extends BasePrinter {
	/**
	 * Edge margin in dots, assigned in getCmdBytes before any label is laid out.
	 */
	int barcodeEdgeMarginDots;

	String oneLabel(int colIdx, List<PrintLine> printLines) {
		String cmd = "";
		// Columns step by a whole label width plus a gap from the edge margin; e.g. margin 10,
		// width 320 and gap 16 put column 1 at x 346.
		int xOffset = barcodeEdgeMarginDots + colIdx * (labelWidthDots + gapDots);
		int elementWidth = (int) myparam.barcode_elementwidth;
		int yOffset = 0;

		// All lines of a label share one x and stack downward, each moving y on by its own height.
		for (PrintLine pl : printLines) {
			int x = xstartDots + xOffset;
			int y = ystartDots + yOffset;
			if (pl.isBarcode()) {
				cmd += getBarcode(x, y, barcodeHeightDots, elementWidth, pl.getContent());// 打印条码
				yOffset += barcodeHeightDots + barcodeFontHeightDots;// 条码下面就是规格行
			} else {
				cmd += putTextBmp(x, y, pl.getImgName());
				yOffset += pl.getImg().getImgHeight() + lineSpaceDots;// 加上文字行高度
			}
		}

		return cmd;
	}

	/**
	 * 在指定位置打印已下载的位图
	 */
	String putTextBmp(int x, int y, String imgName) {
		return "PUTBMP " + x + "," + y + ",\"" + imgName + ".bmp\"\n";
	}

	/**
	 * 打印条码 BARCODE X,Y,"CODETYPE",HEIGHT,HUMAN,ROTATION,NARROW,WIDE,
	 * "CONTENT"
	 */
	String getBarcode(int x, int y, int height, int elementWidth, String content) {
		return "BARCODE " + x + "," + y + ",\"128\"," + height + ",2,0," + elementWidth + "," + elementWidth + ",\"" + content + "\"\n";
	}

	/**
	 * 获取一次打印命令列表
	 */
	@Override
	public byte[] getCmdBytes() {
		// An empty batch returns an empty array, and no header is sent.
		if (list_label.size() == 0) {
			logger.error("打印内容为空，直接返回");
			return "".getBytes();
		}

		// 计算纸张宽度，加间隙
		double barcodeEdgeMargin = myparam.barcode_edgemargin;
		if (barcodeEdgeMargin == 0)
			barcodeEdgeMargin = 1.3;// 加点间隙，否则条码位置不对
		// Millimetres times dots per mm, truncated; e.g. 1.3 mm at 8 dots/mm gives 10 dots.
		barcodeEdgeMarginDots = new Double(barcodeEdgeMargin * printer1mmDots).intValue();

		// Margin on both sides plus all labels and the gaps between them; a margin of 10, two
		// labels of 320 and one gap of 16 give 676 dots.
		int paperWidthDots = barcodeEdgeMarginDots * 2 + labelWidthDots * countPerRow + gapDots * (countPerRow - 1);
		// ----------开始导出打印内容
		StringBuilder sb = new StringBuilder();
		sb.append("SIZE " + paperWidthDots + " dot," + labelHeightDots + " dot\n");
		sb.append("GAP " + gapDots + " dot,0\n");
		sb.append("DIRECTION 1\n");
		sb.append("KILL \"*\"\n");// 此处很关键！！！否则会保存图片到flash导致堆满！！！

		String cmd = sb.toString();
		byte[] bytes = cmd.getBytes();

		// 批量下载位图到打印机RAM
		for (List<PrintLine> printLines : printLabels) {
			for (PrintLine pl : printLines) {
				if (pl.isBarcode())
					continue;

				sb = new StringBuilder();
				byte[] imageBytes = load1bitBMPtoRAM(sb, pl);
				// 追加到命令
				cmd += sb.toString();
				// Each bitmap is stored under getImgName plus .bmp, the same name PUTBMP uses
				// later, so every DOWNLOAD must come before the print section.
				bytes = merge(bytes, imageBytes);
			}
		}

		// 开始打印条码
		sb = new StringBuilder();
		int printNum = 0;// 已打印张数
		int colIdx = 0;
		int labelIndex = -1;

		for (LabelBean label : list_label) {
			labelIndex++;
			int oneLabelPrintNum = label.getNum();

			while (oneLabelPrintNum > 0) {
				// printNum counts across all copies of all labels, so one row can mix different
				// labels.
				colIdx = printNum % countPerRow;

				if (colIdx == 0) {
					sb.append("CLS\n");
				}
				// 打印一个标签
				List<PrintLine> printLines = printLabels.get(labelIndex);
				sb.append(oneLabel(colIdx, printLines));

				printNum++;
				if (colIdx == (countPerRow - 1)) {
					sb.append("PRINT 1,1\n");// 打印一张1联的标签
				}

				oneLabelPrintNum--;
			}
		}
		// A partly filled last row has had no PRINT yet, while a full last row already printed at
		// column countPerRow-1.
		if (printNum > 0 && colIdx < (countPerRow - 1)) {
			sb.append("PRINT 1,1\n");
		}

		cmd += sb.toString();
		bytes = merge(bytes, sb.toString().getBytes());

		logger.info("cmd=" + cmd);
		if (barcodeDebug)
			this.writeBytesToFile(bytes);
		return bytes;
	}

	/**
	 * 下载BMP位图到打印机RAM
	 * 
	 * <pre>
	 * DOWNLOAD "FILENAME.bmp",SIZE,DATA
	 * </pre>
	 */
	byte[] load1bitBMPtoRAM(StringBuilder sb, PrintLine pl) {
		String bmpName = pl.getImgName();// 打印时不要用pl.getContent()作为文件名，这样无法支持多行语
		byte[] bImg = pl.getImg().getB();
		sb.append("DOWNLOAD ").append("\"").append(bmpName).append(".bmp\",").append(bImg.length).append(",");
		// The bytes are taken before the placeholder is appended, so only the logged text carries
		// it and the printer gets the raw image.
		byte[] b = sb.toString().getBytes();
		sb.append("byte[" + pl.getContent() + "]");// 用于调试查看，不发送给打印机
		b = this.merge(b, bImg);
		sb.append("\n");
		b = this.merge(b, "\n".getBytes());
		return b;
	}

}
