/*
 * Shared base for label printers. setContentXml parses the label XML, converts each millimetre
 * setting from ParamBean into printer dots at the configured DPI, and then fills printLabels with
 * one list of PrintLine per label by passing each template line through BarcodeTpl. Subclasses
 * build the printer command stream in getCmdBytes from these prepared fields and lines, so
 * setContentXml must run first. printer1mmDots is static, so the DPI set by the latest
 * setContentXml call is seen by every instance.
 */
package fenbenia.print.barcode;

import fenbenia.bean.LabelBean;
import fenbenia.bean.Paper;
import fenbenia.bean.ParamBean;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BasePrinter {
	static Logger logger = Logger.getLogger(BasePrinter.class);
	/**
	 * The default of 8 is overwritten from the DPI on each setContentXml call and is shared across
	 * instances.
	 */
	static double printer1mmDots = 8;//1mm的点数
	static double font1mmPoints = 2.835;//1mm的point数
	int countPerRow;//每行多少个标签
	int xstartDots;// x方向起始位置
	int ystartDots;// y方向起始位置
	int labelWidthDots;//标签宽度点数
	int labelHeightDots;//标签高度点数
	int lineSpaceDots;//行距：行与行之间的空隙点数
	int barcodeHeightDots;//条码高度点数
	int barcodeFontHeightDots;//条码下面的文字高度点数
	int gapDots;//标签间隙点数
	int stopPositionDots;//停刀位置点数
	
	List<LabelBean> list_label = new ArrayList<LabelBean>();// 待打印的标签数据列表
	Paper paper;
	ParamBean myparam = ParamBean.getParam();
	boolean barcodeDebug = "1".equals(myparam.barcode_debug);
	int yOffsetDots = 28;//纵向偏移点数
	//预备打印内容，避免字体图片反复生成
	List<List> printLabels = new ArrayList<List>();//标签行内容列表的列表
	
	public abstract byte[] getCmdBytes();
	
	/**
	 * 设置打印内容，即传入要打印的信息XML字符串
	 * @param contentXml
	 * @throws Exception
	 */
	void setContentXml(String contentXml) throws Exception{
		list_label = BarcodeUtil.getList(contentXml);
		
		int printerDPI = myparam.getBarcode_printerDPI();
		// 203 DPI gives about 7.99 dots per mm; 300 DPI gives about 11.81.
		printer1mmDots = printerDPI/25.4;
		//other param set, convert mm to dots
		int widthmm = myparam.getBarcode_labelwidth();//标签宽度毫米数
		int heightmm = myparam.getBarcode_labelheight();//标签高度毫米数
		int xstartmm = myparam.getBarcode_hoffset();
		int ystartmm = myparam.getBarcode_voffset();
		int gapMM = myparam.barcode_gap;
		//停刀位置：标签高度一半，不小于15mm，不超过高度的80%
		double stopPositionMM = heightmm/2<15?15:(heightmm/2);
		stopPositionMM = stopPositionMM>heightmm*0.8?(heightmm*0.8):stopPositionMM;
		
		// Each dot value is truncated toward zero by intValue.
		lineSpaceDots = new Double(myparam.getBarcode_linespace()*printer1mmDots).intValue();
		xstartDots = new Double(xstartmm*printer1mmDots).intValue();
		ystartDots = new Double(ystartmm*printer1mmDots).intValue();
		countPerRow = myparam.getBarcode_labelnum();
		labelWidthDots = new Double(widthmm*printer1mmDots).intValue();
		labelHeightDots = new Double(heightmm*printer1mmDots).intValue();
		barcodeHeightDots = new Double(Double.parseDouble(myparam.getBarcode_barcodeheight())*printer1mmDots).intValue();
		barcodeFontHeightDots = new Double(myparam.barcode_barcodeFontHeight*printer1mmDots).intValue();
		gapDots = new Double(gapMM*printer1mmDots).intValue();
		stopPositionDots = new Double(stopPositionMM*printer1mmDots).intValue();
		
		// Runs last because text images are scaled with the printer1mmDots just set.
		preparePrintContents();
	}

	public Paper getPaper() {
		return paper;
	}

	public void setPaper(Paper paper) {
		this.paper = paper;
	}
	/**
	 * 按模板为每个标签生成打印行。
	 * 模板行中的标签字段替换为标签信息具体内容，文字行预先生成图片，条码行只保留内容。
	 */
	void preparePrintContents(){
		List<String> tplLines = BarcodeTpl.getTplLines();
		// Applies until a font line appears. Because font is not reset per label, a font line also
		// carries over into the next label's leading lines.
		String font="宋体,12";
		for (int labelIndex = 0; labelIndex < list_label.size(); labelIndex++) {
			LabelBean label = list_label.get(labelIndex);
			List<PrintLine> printLines = new ArrayList<PrintLine>();
			int lineIndex = -1;
			for(String line:tplLines){
				if(BarcodeTpl.isFontLine(line)){
					//字体行，设置后面各行的字体与字号
					font = line.substring(2,line.indexOf("]"));
					continue;
				}
				// Tested on the raw template line, before field substitution.
				boolean isBarcodeLine = BarcodeTpl.isBarcodeLine(line);
				line = BarcodeTpl.replace(line, label);
				// Null or empty results are skipped and take no lineIndex.
				if(line != null && line.length() > 0){
					PrintLine printLine = new PrintLine();
					lineIndex++;
					printLine.setBarcode(isBarcodeLine);
					printLine.setContent(line);
					if(!isBarcodeLine){
						
						// Converts font points to printer dots; at 203 DPI this is 7.99/2.835 ≈
						// 2.82.
						double multiple = printer1mmDots/font1mmPoints;
						TextImage img = new TextImage(line,font,multiple);
						printLine.setImg(img);
						// Unique per label and kept line, e.g. Lb0Ln2 for the third kept line of
						// the first label.
						String imgName = "Lb"+labelIndex+"Ln"+lineIndex;
						printLine.setImgName(imgName);
						if(barcodeDebug){
							String fileName = "c:/temp/"+imgName+".bmp";
							img.save(fileName);
						}
					}
					printLines.add(printLine);
				}
			}
			printLabels.add(printLines);
		}
	}
	
	/**
	 * Returns a new array with b1 followed by b2; a null argument throws NullPointerException.
	 */
	byte[] merge(byte[] b1,byte[] b2){
		byte[] b3 = new byte[b1.length+b2.length];
		// Copy first array
		System.arraycopy(b1, 0, b3, 0, b1.length);
		// Copy last array
		System.arraycopy(b2, 0, b3, b1.length, b2.length);
		return b3;
	}
	byte[] merge(byte[] b1,StringBuilder sb){
		if(sb == null){
			return b1;
		}
		// Encodes with the platform default charset.
		byte[] b2 = sb.toString().getBytes();
		return merge(b1,b2);
	}
	/**
	 * 直接将二进制内容写入到文件中，调试使用
	 * @param b
	 */
	void writeBytesToFile(byte[] b){
		try{
			// Named by the current millisecond, so two writes in the same millisecond go to one
			// file.
			String f = "c:/temp/"+(new Date().getTime())+".bin";
	        FileOutputStream fos = new FileOutputStream(f);
	        fos.write(b);
	        fos.close();
	        logger.debug("指令字节数组输出到文件"+f);
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}
}
