/*
 * Prints label templates onto a Java2D print page, one row of labels per page. setContentXml
 * parses the label list and converts the millimetre settings into printer dots, so it must run
 * before setPageFormat, setPrinterProps or print. print walks the template lines for each label:
 * font, image, 2D-code, barcode and text lines. Each drawing step moves the graphics origin
 * downward through vtranslate, which adds up voffset so the origin can be moved back before the
 * next label. Font lines also set lineMaxChars, nextLineIndentChars, needMirror and minLines,
 * which the later text lines read.
 */
package fenbenia.print.gp;

import fenbenia.bean.LabelBean;
import fenbenia.bean.ParamBean;
import fenbenia.print.barcode.BarcodeTpl;
import fenbenia.print.barcode.BarcodeUtil;
import fenbenia.util.AppUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;

import org.apache.log4j.Logger;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.upcean.EAN13Bean;
import org.krysalis.barcode4j.output.java2d.Java2DCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

public class BarcodeTplPrinter implements IPrinter {
	
	private final static  Logger logger = Logger.getLogger(BarcodeTplPrinter.class);
	
	private Java2DCanvasProvider canvas;

	// 打印机：72 像素/英寸 == 72/2.54 像素/cm == 72/25.4 像素/mm
	private double printerDotPerMM = 72/25.4 ;
	
	private double widthmm = 40; //标签宽
	private double heightmm = 20; //标签高
	/**
	 * Sizes in dots, derived from the mm fields in readLabelContentAndConfig; they stay 0 until
	 * setContentXml has run.
	 */
	private int labelwidth ;
	private int labelheight ;
	
	private int countperrow = 1; //每行标签个数
	
	private int gapmm = 2;//标签间隔
	private int gap ;
	
	private double xstartmm = 0;
	private double ystartmm = 0; //打印位置偏移
	private int xstart;
	private int ystart;
	private List<LabelBean> list_label = null;
	
	/**
	 * The first print call for a page only reports PAGE_EXISTS; the second call draws the page and
	 * clears the flag again.
	 */
	boolean checkflag = false;
	//标签内容
	private String contentXml;
	
	
	//行高
	private int rowheight = 12;
	//行间距
	private double lineSpace = 0;
	private int lineMaxChars = 0;
	private int nextLineIndentChars = 0;
	
	private ParamBean myparam = ParamBean.getParam();
	
	//当前标签需要打印的垂直偏移，每次打印一行后要更新
	private int voffset = 0;
	
	//是否需要镜像输出
	private boolean needMirror = false;
	//最少行数，不足时补空行
	private int minLines = 0;
	//缩放比例，针对高分辨率打印机
	private float printerScale = 1f;
	/**
	 * Parse failures are only logged, so list_label can stay null and getPageCount then reports 0
	 * pages.
	 */
	@Override
	public void setContentXml(String contentXml) {
		this.contentXml = contentXml ;
		try {
			readLabelContentAndConfig();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	public int getPageCount() {
		int pageCount = 0 ;
		if (list_label != null) {
			// Ceiling division: 5 labels at 3 per row gives (5+2)/3 = 2 pages.
			pageCount = (list_label.size()+countperrow-1) / countperrow;
		}
		return pageCount;
	}


	@Override
	public int print(Graphics gp, PageFormat pf, int page) throws Exception {
		try {
			if (page >= getPageCount()) {
				return Printable.NO_SUCH_PAGE;
			}
			if (!checkflag) {
				checkflag = true;
				return Printable.PAGE_EXISTS;
			}
			Graphics2D g2=(Graphics2D)gp;
			g2.setColor(Color.black);
			//按打印机分辨率缩放回逻辑坐标
			g2.scale(1/printerScale, 1/printerScale);
			// Calling getFont(null) resets wrapping, indent, mirror and minLines to their defaults
			// at the start of every page.
			g2.setFont(getFont(null));
			
			List<String> tplLines = BarcodeTpl.getTplLines();
			
			// The page origin moves to the configured offsets once; the per-label translations
			// below are relative to it.
			g2.translate(xstart, ystart);
			int labelIndexStart = page * countperrow;
			int labelIndexEnd = labelIndexStart + countperrow;
			if (labelIndexEnd > list_label.size()) {
				labelIndexEnd = list_label.size();
			}
			logger.debug("labelIndexStart=" + labelIndexStart + " labelIndexEnd=" + labelIndexEnd);
			for (int labelIndex = labelIndexStart; labelIndex < labelIndexEnd; labelIndex ++) {
				// voffset is reset for each label so the translation after the label undoes
				// exactly that label's vertical travel.
				voffset = 0;
				int height = 0;
				LabelBean label = list_label.get(labelIndex);
				for (int i = 0; i < tplLines.size(); i ++) {
					debugGraphicsL(g2, i);
					String line = tplLines.get(i);
					if (BarcodeTpl.isFontLine(line)) {
						g2.setFont(getFont(line)) ;
					} else if (BarcodeTpl.isImgLine(line)) {
						drawImage(g2, line, pf);
					}else if (BarcodeTpl.isBarcode2DLine(line)) {
						drawBarcode2D(g2, line);
					} else {
						// The barcode test is made on the template line because replace returns
						// the filled-in text; the raw template line is also passed on so its
						// commands can be parsed.
						boolean isBarcodeLine = BarcodeTpl.isBarcodeLine(line);
						String tplBarcodeLine = line;
						//替换成实际条码
						line = BarcodeTpl.replace(line, label);
						if(line!= null && line.length() > 0) {
							if(isBarcodeLine) {
								drawBarcode(g2, line, label, i, tplBarcodeLine);
							}else {
								drawString(g2, line);
							}
						}
					}
				}
				if(isPortait()) {
					// Portrait: step right by label width plus gap and back up by voffset, so the
					// next label starts at the same top; for example, labelwidth 320 and gap 16
					// give x = 336.
					int x = (labelwidth + gap);
					
					logger.debug("labelIndex=" + labelIndex+",isPortait="+isPortait()+",translate x=" +x +",y="+(-voffset));
					g2.translate(x, -voffset);
				}else {
					//横向打印
					int y = (labelwidth + gap - voffset);
					
					g2.translate(0, y);
				}
			}
			checkflag = false;	
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// A page that fails to draw ends the job with the error instead of printing blank
			// or partial.
			throw e;
		}
		return Printable.PAGE_EXISTS;
	}
	/**
	 * The encoded data is the label's barcode plus any configured suffix; the replaced line only
	 * decides whether anything is drawn. A barcode that is not the first template line gets 4
	 * scaled dots of space above it.
	 */
	private void drawBarcode(Graphics2D g2, String line, LabelBean label, int i, String tplBarcodeLine) {
		String barcode = label.getBarcode();
		String extra = myparam.getBarcode_extra();
		if (extra != null && !extra.isEmpty()) {
			barcode += extra;
		}
		
		//如果第一个条码跟着打印了其他文本内容，
		//那么第二个条码要另起一行打印
		logger.debug("条码行="+tplBarcodeLine+",条码="+barcode+",i="+i);
		
		if(barcode != null && barcode.length() > 0) {
			if (i > 0) {
				vtranslate(g2, (int)printerScale(4));
			}
			//获取命令信息, 角度的默认值为0
			Map<String, String> cmdMap = BarcodeTpl.parseCmdLine(tplBarcodeLine);
			
			int orientation = 0 ; //标准方向
			if(cmdMap.isEmpty()) {
				//直接条码行, 获取方向
				orientation = BarcodeUtil.getBarcodeOrientation(tplBarcodeLine);
			}else {
				//获取条码命令的角度
				orientation = BarcodeTpl.getCmdValue(cmdMap, "角度", 0);
			}
			//创建条码对象
			canvas = new Java2DCanvasProvider(g2, orientation);
			AbstractBarcodeBean barcodeBean = getBarcodeBean();
			
			double quietZone = 0 ;
			if(cmdMap.isEmpty()) {
				//直接条码行
				quietZone = BarcodeUtil.getBarcodeQuietZone(tplBarcodeLine);
			}else {
				quietZone =BarcodeTpl.getCmdValue(cmdMap, "边白", 0);
			}
			if(quietZone > 0) {
				barcodeBean.doQuietZone(true);
				// The quiet zone is given in mm and converted to dots.
				barcodeBean.setQuietZone(printerDotPerMM(quietZone));
			}else {
				barcodeBean.doQuietZone(false);
			}
			
			//判断条码中是否有字体命令
			if(!cmdMap.isEmpty()) {
				String fontName = cmdMap.get("字体");
				if(fontName !=null) {
					barcodeBean.setFontName(fontName);
				}
			}
			logger.info("条码字体="+barcodeBean.getFontName
					()+" Size="+barcodeBean.getFontSize());
			// A font size below 1 turns off the human-readable text under the bars.
			if (barcodeBean.getFontSize() < 1) {
				barcodeBean.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			barcodeBean.generateBarcode(canvas, barcode);
			//条码高度
			int height = (int)(Math.ceil(barcodeBean.getHeight() * 1.224)); 
			height = (int) barcodeBean.getHeight(); 

			logger.debug("orientation="+orientation+",quietZone="+quietZone+",height="+height);
			// The origin moves down by the bean's height so later lines start below the barcode.
			vtranslate(g2, height);
		}
	}
	/**
	 * When getImg returns null, nothing is drawn and the origin does not move. The indent
	 * translation is undone right after drawing, so only the image is shifted.
	 */
	private void drawImage(Graphics2D g2, String line, PageFormat pf) {
		BufferedImage img = getImg(line);
		if (img != null) {
			Map<String, String> map = BarcodeTpl.parseCmdLine(line);
			int indent = (int)printerDotPerMM(getCmdValue(map, "缩进", 0));
			if (BarcodeTpl.needScale(line)) {
				img = getScaleImg(img, pf, indent);
			}
			int width = img.getWidth();
			int height = img.getHeight() ;
			
			
			//开启缩进
			g2.translate(indent, 0);
			g2.drawImage(img, 0, 0, width, height, null);
			//关闭缩进
			g2.translate(-indent, 0);
			
			//移动高/点数的距离：行高
			vtranslate(g2, height);
			vtranslate(g2, (int)lineSpace);
		}
	}
	/**
	 * Wrapping is used only when the current font line set lineMaxChars; line spacing is added
	 * once after the whole block, not after each wrapped line.
	 */
	private int drawString(Graphics2D g2, String line) {
		int height = 0;
		if (lineMaxChars > 0) {
			height = drawString2(g2, line);
		}else {
			height = drawString1(g2, line);
		}
		logger.debug("文本行="+line+",height="+height);
		vtranslate(g2, (int)lineSpace);
		return height;
	}
	/**
	 * The origin moves down by the text height first and the text is drawn on baseline y=0. With
	 * mirroring, the origin shifts by the text width and up by half its height, rotates 180° and
	 * draws, then both steps are undone in reverse order.
	 */
	private int drawString1(Graphics2D g2, String line) {
		Rectangle2D r = g2.getFontMetrics().getStringBounds(line, g2);
		int height = (int)(r.getHeight());
		
		logger.debug("line="+line+",高度(点)="+height);
		vtranslate(g2, height);
		if (needMirror) {
			double  x = r.getWidth();
			double  y = r.getHeight()/2;
			double  theta = Math.PI;
			g2.translate(x, - y); //先平移，Y向上平移字高的一半,再翻转180度
			g2.rotate(theta); //翻转180度
			g2.drawString(line, 0, 0);
			g2.rotate(-theta);
			g2.translate(-x, y); //还原
		}else {
			g2.drawString(line, 0, 0);
		}
		return height;
	}
	/**
	 * Each piece of the split is drawn through drawString1, which moves down by that piece's
	 * height. A split failure is logged and the height drawn so far is returned.
	 */
	private int drawString2(Graphics2D g2, String line) {
		int height = 0 ;
		try {
			List<String> list ;
			if (BarcodeUtil.isSpecialLine(line)) {
				//如果是特殊行，则先按特殊方式拆分成不同行再重新拼接为每行适应指定宽度
				list = BarcodeUtil.splitBySpecial(line, nextLineIndentChars);
			}else {
				//纯文本行按每行指定长度拆行
				list = BarcodeUtil.split(line, lineMaxChars, nextLineIndentChars);
			}
			appendForFixLines(list);
			for (int i1 = 0; i1<list.size(); i1++) {
				String line1 = list.get(i1);
				int h = drawString1(g2, line1);
				height += h;
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return height;
	}
	/**
	 * The image file named by the "图" key is decoded to text and then redrawn as a QR code
	 * (version default 4, line width default 2). If decoding returns null, only the line spacing
	 * is added.
	 */
	private int drawBarcode2D(Graphics2D g2, String line) {
		int height = 0;
		Map<String, String> map = BarcodeTpl.parseCmdLine(line);
		//获取图片路径
		String pic = AppUtil.rootPath + "/" + map.get("图");
		int version = getCmdValue(map, "版本", 4);
		int elementWidth = getCmdValue(map, "线宽", 2);
		int indent = (int)printerDotPerMM(getCmdValue(map, "缩进", 0));
		//图片解码成文本内容
		String data = QRCodeUtils.qrCodeDecode(pic);
		if (data != null) {
			//开启缩进
			g2.translate(indent, 0);
			//绘制二维码
			height = QRCodeUtils.drawQrCode(g2, data, version, elementWidth);
			//关闭缩进
			g2.translate(-indent, 0);
		}
		logger.debug("二维码行="+line+",高度(点)="+height+",高度(mm)="+height/printerDotPerMM);
		//后续内容从二维码之后开始打印
		//height + 行间距
		vtranslate(g2, height + (int)lineSpace);
		return height;
	}
	private int getCmdValue(Map<String, String> map, String key, int defaultVal) {
		return BarcodeTpl.getCmdValue(map, key, defaultVal);
	}
	/**
	 * This pads the list in place with single-space lines; for example, minLines 3 and one line
	 * add two blank lines, each of which still takes text height.
	 */
	private void appendForFixLines(List<String> list) {
		logger.debug("minLines=" + minLines + " list.size()=" + list.size());
		if (minLines > 0) {
			int num = minLines - list.size();
			if (num > 0) {
				for (int i = 0; i < num; i ++) {
					list.add(" ");
				}
			}
		}
	}
	/**
	 * Only a custom_oritype of 2 selects landscape; any other value prints portrait.
	 */
	private boolean isPortait() {
		boolean b = true;
		String custom_oritype = String.valueOf(myparam.custom_oritype);
		
		//横向翻转
		if ("2".equals(custom_oritype)) {
			b = false;
		}
		logger.debug("custom_oritype="+custom_oritype+" isPortait="+b);
		return b;
	}
	/**
	 * Every vertical move goes through here so that voffset always equals the label's total
	 * vertical translation.
	 */
	private int vtranslate(Graphics2D g2, int v) {
		g2.translate(0, v);
		//累加垂直打印偏移
		voffset += v;
		logger.debug("v=" + v + " voffset=" + voffset);
		return voffset;
	}
	
	/**
	 * Code128 is the default; EAN13 is used when barcode_type matches, ignoring case. Because
	 * printerDotPerMM is DPI/25.4 above 72 dpi, the module width works out to barcode_elementwidth
	 * itself; for example, 2/203 in × 7.99 × 25.4 ≈ 2.
	 */
	public AbstractBarcodeBean getBarcodeBean(){
		AbstractBarcodeBean o = new Code128Bean();
		if ("EAN13".equalsIgnoreCase(myparam.barcode_type)) {
			o = new EAN13Bean();
		}
		
		o.doQuietZone(true);
		
		double d1 = myparam.getBarcode_fontsize();
		//字体大小(磅), 1磅(point) 是 1/72英寸 = 1/72*25.4mm = 0.3527mm
		o.setFontSize(printerScale(d1));
		
		int height = (int)printerDotPerMM(Double.parseDouble(myparam.barcode_barcodeheight));
		o.setBarHeight(height);
		
		//根据打印机dpi确定条码模块宽度
		int printerDPI = myparam.barcode_printerDPI;
		double elementWidth = myparam.barcode_elementwidth;
		
		o.setModuleWidth(UnitConv.in2mm(printerDotPerMM(elementWidth / printerDPI)));
		
		return o;
	}
	/**
	 * This reads comma-separated fields: name, size, Chinese characters per line, indent
	 * characters and flags. Counts are doubled, because one Chinese character counts as two; for
	 * example "宋体,12,10,2,mirror min_lines=3" gives lineMaxChars 20, indent 4, mirror on and
	 * minLines 3. The size is cut to an int and scaled; 9 pt at 300 dpi becomes 37.5.
	 */
	public Font getFont(String line) {
		String fontName = "宋体";
		int fontSize = 9;
		String[] fontParts = getFontParts(line);
		if (fontParts.length > 0) {
			fontName = fontParts[0];
		}
		if (fontParts.length > 1) {
			fontSize = new Double(Double.parseDouble(fontParts[1])).intValue();
		}
		//超过多少汉字换行
		if (fontParts.length > 2) {
			//每个汉字占2个字符/英文字符，所以要乘以2
			lineMaxChars = (int)(new Double(Double.parseDouble(fontParts[2])) * 2);
		}else{
			lineMaxChars = 0;
		}
		//新行N各汉字字符缩进
		if (fontParts.length > 3) {
			nextLineIndentChars = (int)(new Double(Double.parseDouble(fontParts[3])) * 2);
		}else{
			nextLineIndentChars = 0;
		}
		if (fontParts.length > 4) {
			//镜像 mirror
			if (fontParts[4].indexOf("mirror") != -1) {
				needMirror = true;
			}else {
				needMirror = false;
			}
			if (fontParts[4].indexOf("min_lines") != -1) {
				Pattern pFixLines = Pattern.compile("min_lines\\=(\\d+)");
				Matcher m = pFixLines.matcher(fontParts[4]);
				if (m.find()) {
					String n = m.group(1);
					minLines = (int)Double.parseDouble(n);
				}
			}else {
				minLines = 0;
			}
		}else {
			needMirror = false;
			minLines = 0;
		}
		Font font1 = new Font(fontName, Font.PLAIN, new Integer(fontSize));
		//根据打印机分辨率缩放字号
		font1 = font1.deriveFont((float)printerScale(fontSize));
		return font1;
	}
	/**
	 * A null line or one of 3 characters or fewer gives no parts, which leaves the defaults 宋体 and
	 * size 9.
	 */
	private String[] getFontParts(String line) {
		String[] fontParts = new String[0];
		if (line != null && line.length() > 3) {
			String font = line.substring(2, line.indexOf("]"));
			fontParts = font.split(",|，");
		}
		return fontParts;
	}
	public BufferedImage getImg(String line) {
		BufferedImage img = null;
		//line = {图,AAA.png}
		if (line != null && line.length() > 3) {
			String lineContent = line.substring(2, line.indexOf("}"));
			String[] lineParts = lineContent.split(",|，");
			if (lineParts.length > 1) {
				// The second field is a file name under AppUtil.rootPath; a read failure is logged
				// and returns null.
				String imgName = AppUtil.rootPath + "/" + lineParts[1];
				try {
					img = ImageIO.read(new File(imgName));
				} catch (IOException ex) {
					logger.error("Not found " + imgName, ex);
				}
			}
		}
		return img;
	}
	/**
	 * The image is first enlarged by printerScale and then shrunk to fit labelwidth - xstart -
	 * indent; for example, 100×50 px at scale 4.17 becomes 416×208, and with a maxWidth of 300 it
	 * scales by 0.721 to 300×150.
	 */
	private BufferedImage getScaleImg(BufferedImage img, PageFormat pf, int indent) {
		double scale = 1d;
		
		//根据缩放比例将图片放大
		//图片宽
		int width = (int)printerScale(img.getWidth());
		//图片高
		int height = (int)printerScale(img.getHeight());
		
		int maxWidth = labelwidth - xstart - indent;
		
		if (width > maxWidth) {
			scale = (maxWidth * 1.0) / width;
		}
		
		int toWidth = (int)(width*scale);
		int toHeight = (int)(height*scale);
		logger.info("width="+width+" height="+height+" labelwidth="+labelwidth+" toWidth="+toWidth+" toHeight="+toHeight+" scale="+scale);

		BufferedImage result = new BufferedImage(toWidth, toHeight, BufferedImage.TYPE_INT_RGB);
		//直接缩放
		result.getGraphics().drawImage(img.getScaledInstance(toWidth, toHeight,
		BufferedImage.SCALE_SMOOTH), 0, 0, null);
		return result;
	}
	private void readLabelContentAndConfig() throws Exception  {
		
		//解析XML标签内容，获取每个标签个体信息，此时是一个list
		list_label = BarcodeUtil.getList(contentXml);
		// The DPI step must come before the mm-to-dot conversions below, because they use the
		// updated printerDotPerMM; for example, 203 dpi gives printerScale ≈ 2.82.
		int printerDPI = myparam.barcode_printerDPI;
		if (printerDPI > 72) {
			printerScale = (float)(printerDPI/72.0); 
			//重新计算 每mm的逻辑点 值
			printerDotPerMM = printerDPI / 25.4;
			
			logger.debug("printerScale="+printerScale+" 打印机 点/mm="+printerDotPerMM);
		}
		
		widthmm = myparam.getBarcode_labelwidth();
		heightmm = myparam.getBarcode_labelheight();

		xstartmm = myparam.getBarcode_hoffset();
		ystartmm = myparam.getBarcode_voffset();

		gapmm = myparam.barcode_gap;
		double lineSpacemm = myparam.barcode_linespace;
		countperrow = myparam.getBarcode_labelnum();
		
		labelwidth = (int) printerDotPerMM(widthmm);
		labelheight =(int) printerDotPerMM(heightmm);
		xstart = (int) printerDotPerMM(xstartmm);
		ystart = (int) printerDotPerMM(ystartmm);
		gap = (int) printerDotPerMM(gapmm);
		lineSpace = printerDotPerMM(lineSpacemm);
	}
	private double printerScale(double d1) {
		return d1*printerScale;
	}
	private double printerDotPerMM(double d1) {
		return d1*printerDotPerMM;
	}
	
	//每行标签个数
	public void setCountperrow(int countperrow) {
		this.countperrow = countperrow;
	}


	private static  MyMediaSizeName mediaSizeName = new MyMediaSizeName(1002);
	private static MyMediaSize mediasize ;
	@Override
	public void setPrinterProps(PrintRequestAttributeSet pras, DocAttributeSet das) throws Exception {
		//设置打印纸张大小
		if (mediasize==null) {
			// The static media size is built once from the first instance's settings and reused
			// afterwards; for example, two 40×20 mm labels with a 2 mm gap give 82×20 mm.
			mediasize = new MyMediaSize(new Double((widthmm * countperrow) + gapmm*(countperrow-1)).floatValue(), 
					new Double(heightmm).floatValue(),
					Size2DSyntax.MM,
					mediaSizeName);
		}
		pras.add(mediasize.getMediaSizeName());
	}

	@Override
	public void setPageFormat(PageFormat pf) throws Exception {
		//1mm=1/25.4英寸=2.834645669291339point或1英寸=25.4mm
		double f = BarcodeUtil.printerDotPerMM;
		Paper paper = new Paper();
		double width = (widthmm  * f * countperrow)+f*gapmm*(countperrow-1);
		
		//打印机最大打印宽度有限制
		double printerMaxWidth = myparam.barcode_printer_maxwidth * f;
		if (printerMaxWidth > 0 && width > printerMaxWidth) {
			width = printerMaxWidth;
		}
		double paperHeight = heightmm * f;
		logger.debug("paper width(mm)=" + width/f + ",height(mm)=" + paperHeight/f);
		paper.setSize(width, paperHeight);
		int outside = 0;
		paper.setImageableArea(outside, outside, paper.getWidth() - outside, paper.getHeight() - outside);
		pf.setPaper(paper);
	}

	private boolean debugGraphics = false;
	/**
	 * When enabled, this draws axis lines at the current origin, with lengths growing with the
	 * template line index.
	 */
	private void debugGraphicsL(Graphics2D g2, int i) {
		if (debugGraphics) {
			int size = 50+i*10;
			g2.drawLine(0, 0, 0, size);
			g2.drawLine(0, 0, size, 0);
		}
	}
	
}
