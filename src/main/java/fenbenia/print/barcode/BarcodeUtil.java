/*
 * Turns label XML into LabelBean lists, breaks long label text into indented lines, and reads the
 * orientation and quiet-zone fields out of template barcode markers. It also builds barcode4j
 * beans and renders them. getList supplies the label data that printers lay out. isSpecialLine
 * reports whether a line holds a run of two blanks, which is exactly where splitBySpecial breaks
 * it; split instead wraps by character width. getBarcodeBean and saveBarcodeAsJpeg both read
 * barcode type, font size, height, DPI and element width from the one ParamBean captured when the
 * class loads.
 */
package fenbenia.print.barcode;

import fenbenia.bean.LabelBean;
import fenbenia.bean.ParamBean;
import fenbenia.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.upcean.EAN13Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BarcodeUtil {
	public static final String enBlank = " ";// 英文空格
	public static final String cnBlank = "　";// 中文空格
	public static final double printerDotPerMM = 2.834645669291339;// 1mm=2.834645669291339point
	
	private static Logger logger = Logger.getLogger(BarcodeUtil.class);
	/**
	 * Captured once at class load and shared by getBarcodeBean and saveBarcodeAsJpeg.
	 */
	private static ParamBean myparam = ParamBean.getParam();
	
	/**
	 * 解析XML格式的标签打印信息，转换为对象列表输出
	 * 根据num数量字段，会转换成多个标签输出
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public static List<LabelBean> getList(String xml) throws Exception{
		// Null input yields an empty list, but an empty string still reaches the parser, which
		// fails on it.
		List<LabelBean> list_label = new ArrayList<LabelBean>();
		if(xml==null){
			return list_label;
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder dbd = dbf.newDocumentBuilder();	
		
		// Parsed from the text itself, so any encoding the declaration names (or none) reads the same.
		Document doc = dbd.parse(new InputSource(new StringReader(xml)));
		// Reads every label element at any depth. getAttribute returns an empty string for an
		// absent attribute, so unset fields become "" rather than null.
		NodeList itemlist = doc.getElementsByTagName("label");
		for (int i = 0; i < itemlist.getLength(); i++) {
			Element item = (Element) itemlist.item(i);
			LabelBean bean = new LabelBean();
			bean.setBarcode(item.getAttribute("barcode"));
			bean.setCode(item.getAttribute("code"));
			bean.setBrand(item.getAttribute("brand"));//品牌
			bean.setPrice(item.getAttribute("price"));//零售价
			bean.setColor(item.getAttribute("color"));
			bean.setSize(item.getAttribute("size"));
			bean.setName(item.getAttribute("name"));
			bean.setPrice2(item.getAttribute("price2"));//会员价
			bean.setPrice3(item.getAttribute("price3"));//内购价
			bean.setPrice4(item.getAttribute("price4"));//批发价
			bean.setPrice5(item.getAttribute("price5"));//特价
			bean.setStdprice1(item.getAttribute("stdprice1"));//标准价
			bean.setRem(item.getAttribute("rem"));//备注
			bean.setStyleclsname(item.getAttribute("styleclsname"));//商品分类名称
			bean.setExecstd(item.getAttribute("execstd"));//执行标准号
			bean.setSafetycat(item.getAttribute("safetycat"));//安全技术类别
			bean.setGrade(item.getAttribute("grade"));//产品质量等级
			bean.setLining(item.getAttribute("lining"));//里料
			bean.setWashingrem(item.getAttribute("washingrem"));//清洗保养说明
			bean.setMarketdate(item.getAttribute("marketdate"));//上市年月份
			bean.setDiscount(item.getAttribute("discount"));
			bean.setStyleprovidername(item.getAttribute("styleprovidername"));//供应商名称
			bean.setClassCode(item.getAttribute("classCode"));//大类编码
			bean.setOrigin(item.getAttribute("origin"));//产地
			bean.setStyleprovidercode(item.getAttribute("styleprovidercode"));//供应商货号
			bean.setInsideCloth(item.getAttribute("insideCloth"));//里布
			
			bean.setGbCode(item.getAttribute("gbCode"));//国标号
			bean.setIngredients(item.getAttribute("ingredients"));//成分含量
			bean.setFiller(item.getAttribute("filler"));//填料品名或衣料成分
			bean.setOrgcode(item.getAttribute("orgcode"));
			
			bean.setExtra1(item.getAttribute("extra1"));
			bean.setExtra2(item.getAttribute("extra2"));
			bean.setExtra3(item.getAttribute("extra3"));
			bean.setExtra4(item.getAttribute("extra4"));
			bean.setExtra5(item.getAttribute("extra5"));
			
			// num must be present and numeric; otherwise parseInt throws and the whole list is
			// lost. For num=3 the same bean object is added three times with its num set to 1, so
			// each entry stands for one printed label. A num of 0 or less adds nothing.
			int num = Integer.parseInt(item.getAttribute("num"));
			if(num>0){
				bean.setNum(1);
				for(int j=0;j<num;j++){
					list_label.add(bean);
				}
			}			
		}		
		return list_label;
	}
	/**
	 * 将一行内容分解为多行，使用指定长度
	 * 适合无规则文字自动折叠
	 * 后续行支持空格缩进
	 * 支持混排中英文
	 * @param line
	 * @param len
	 * @param nextLineIndentChars 缩进字符数，
	 * @return
	 * @throws Exception
	 */
	public static List<String> split(String line,int len,int nextLineIndentChars) throws Exception{
		// Later lines are indented with full-width blanks, one blank for every two indent chars.
		String appendBlanks = getAppendBlanks(nextLineIndentChars);
		logger.debug("line="+line+",len="+len+",nextLineIndentChars="+nextLineIndentChars
				+",appendBlanks="+appendBlanks+"]");
		List<String> list = new ArrayList<String>();		
		// The first line is the front of the text cut at len by StringUtils.substring, and it is
		// printed without indent.
		String ln = StringUtils.substring(line, len);
		String printLine = ln;
		String ln2 = line;
		int i = 0;
		int MAX = 10;
		// At most MAX (10) lines are produced; any text left after the tenth is dropped.
		while(ln2.length()>0 && i<MAX){
			i++;
			list.add(printLine);
			logger.debug("ln2="+ln2+",ln="+ln+"]");
			// Removes the piece just emitted from the front of the remainder. Pattern.quote makes
			// regex characters in label text match literally.
			ln2 = ln2.replaceFirst(Pattern.quote(ln), "");
			logger.debug("ln2="+ln2+",printLine="+printLine+"]");
			if(ln2 == null || ln2.length()==0){
				break;
			}
			int ln2CharLength = StringUtils.charLength(ln2);
			// Each later line gets len minus the indent width, or the whole remainder as measured
			// by StringUtils.charLength if that is shorter. For example, len 20 with indent 6
			// gives 14 per later line after three full-width blanks.
			int nextLineLen = len-nextLineIndentChars>ln2CharLength?ln2CharLength:len-nextLineIndentChars;
			ln = StringUtils.substring(ln2, nextLineLen);
			printLine = appendBlanks + ln;//调整空格缩进
		}
		logger.debug("list="+list);
		return list;
	}
	
	/**
	 * An odd count rounds down: 5 gives two full-width blanks, and 0 or a negative count gives an
	 * empty string.
	 */
	private static String getAppendBlanks(int nextLineIndentChars){
		//按空格全角计算占比
		String appendBlanks = "";
		for(int i=0;i<nextLineIndentChars/2;i++){
			appendBlanks += cnBlank;
		}
		return appendBlanks;
	}
	/**
	 * 按特定空格分解
	 * @param line
	 * @return 结果第一行保持原样，后续行增加缩进
	 * @throws Exception
	 */
	public static List<String> splitBySpecial(String line,int nextLineIndentChars) throws Exception{
		String appendBlanks = getAppendBlanks(nextLineIndentChars);
		List<String> list = new ArrayList<String>();
		
		// Breaks at each run of two or more blanks, half- or full-width in any mix; a single blank
		// stays inside its part. A leading run yields an empty first part, and trailing runs add
		// no parts.
		String[] lineParts = line.split("[ 　]{2,}");
		for(int i=0;i < lineParts.length;i++){
			String part = lineParts[i];
			if(i > 0){
				part = appendBlanks + part;
			}
			list.add(part);
		}
		
		return list;
	}
	/**
	 * 包含特殊字符，将按两个空格做解析分行
	 * @param line
	 * @return
	 */
	public static boolean isSpecialLine(String line){
		boolean isSpecial = false;
		// The four pairings cover every two-blank combination, so this is true exactly when
		// splitBySpecial's pattern finds a break. Null gives false.
		if(line != null &&
			(line.indexOf(enBlank+enBlank) != -1 || line.indexOf(enBlank+cnBlank) != -1 
				|| line.indexOf(cnBlank+enBlank) != -1 || line.indexOf(cnBlank+cnBlank) != -1
				)
		){
			isSpecial = true;
		}	
		return isSpecial;
	}
	/**
	 * {BMnameInfo,-2,12}
	 * @param s
	 * @return
	 */
	public static int getBarcodeOrientation(String s){
		int orientation = 0;
		if(BarcodeTpl.isBarcodeLine(s)){
			// Drops the two-character prefix and the last character, then splits on ASCII or
			// full-width commas. For {BMnameInfo,-2,12} the second field is -2. A missing field
			// gives 0, and a non-numeric one throws.
			String content = s.substring(2, s.length()-1);
			String[] parts = content.split(",|，");
			if(parts.length > 1){
				orientation = Integer.parseInt(parts[1]);
			}
		}	
		return orientation;
	}
	/**
	 * {BMnameInfo,-2,12}
	 * @param s
	 * @return
	 */
	public static double getBarcodeQuietZone(String s){
		double quietZone = 0;
		if(BarcodeTpl.isBarcodeLine(s)){
			// Ends at the first closing brace, so any text after the marker is ignored. The third
			// field, 12 in the example, is parsed as a double.
			String content = s.substring(2, s.indexOf("}"));
			String[] parts = content.split(",|，");
			if(parts.length > 2){
				quietZone = Double.parseDouble(parts[2]);
			}
		}	
		return quietZone;
	}
	/**
	 * 
	 * @param printerScale 字体倍率
	 * @return
	 */
	public static AbstractBarcodeBean getBarcodeBean(float printerScale) {
		// Code 128 is the default; EAN13 is used when barcode_type equals EAN13, ignoring case.
		AbstractBarcodeBean bean = new Code128Bean();
		if("EAN13".equalsIgnoreCase(myparam.barcode_type)){
			bean = new EAN13Bean();
		}
		// 开启条码的静默区
		bean.doQuietZone(true);
		// 字大小
		double fontSize = myparam.barcode_fontsize;
		logger.debug("barcode_fontsize="+fontSize);
		// A font size of zero hides the human-readable text instead of sizing it.
		if(fontSize == 0){
			bean.setMsgPosition(HumanReadablePlacement.HRP_NONE);
		}else{
			bean.setFontSize(printerScale*fontSize);// 条码之下的字的字号
		}
		// 条码高度，毫米换算
		int height = (int) (printerDotPerMM*Double.parseDouble(myparam.barcode_barcodeheight));
		bean.setBarHeight(height);

		int printerDPI = myparam.barcode_printerDPI;
		double elementWidth = myparam.barcode_elementwidth;
		// elementWidth dots divided by printerDPI gives inches, which are scaled by
		// printerDotPerMM and then converted by in2mm. For example, 2 dots at 203 DPI gives 2/203
		// × 2.8346 × 25.4 ≈ 0.709.
		bean.setModuleWidth(UnitConv.in2mm((printerDotPerMM*(elementWidth/printerDPI))));
		return bean;
	}

	/**
	 * 将条形码保存到JPEG文件
	 * outFileName like c:/yourfilepath/barcode.jpg
	 */
	public static void saveBarcodeAsJpeg(AbstractBarcodeBean bean,String barcode,String outFileName) throws Exception {
		File outputFile = new File(outFileName);
		// The stream is opened before try so that finally closes it even if generation throws.
		// canvas.finish must follow generateBarcode to write the image.
		OutputStream out = new java.io.FileOutputStream(outputFile);

		try {
			String format = "image/jpeg";

			// Rendering at the printer DPI makes module widths map to pixel counts at the
			// printer's density.
			int resolution = myparam.barcode_printerDPI;
			// A 1-bit image for crisp bars.
			int cfg = BufferedImage.TYPE_BYTE_BINARY;
			boolean antiAlias = false;
			int orientation = 0;//不旋转
			BitmapCanvasProvider canvas = new BitmapCanvasProvider(out, format, resolution, cfg,
					antiAlias, orientation);
			bean.generateBarcode(canvas, barcode);
			canvas.finish();
		} finally {
			out.close();
		}
	}
	/**
	 * Prints split's input and output for manual checking.
	 */
	private static void testSplit(String str,int len,int nextLineIndentChars) throws Exception{
		System.out.println("str="+str+",len="+len);
		List<String> list = split(str, len,nextLineIndentChars);
		System.out.println("list="+list);
	}
	/**
	 * The samples cover a full-width colon with indent 6, an ASCII colon with odd indent 5 (two
	 * blanks), and mixed digits and CJK with no indent.
	 */
	private static void testSplit() throws Exception{
		int len = 20;
		String str = "名称：一二三四五六七八九十一二三四五六七八九十";
		testSplit(str, len,6);
		str = "名称:一二三四五六七八九十一二三四五六七八九十";
		testSplit(str, len,5);
		str = "名称 一1二2三3四4五5六6七7八8九9十";
		testSplit(str, len,0);
	}

	/**
	 * Renders a sample Code 128 or EAN13 barcode, per settings, at scale 1 to a fixed path.
	 */
	static void testSaveBarcodeAsJpeg() throws Exception{

		AbstractBarcodeBean bean = getBarcodeBean(1);
		String barcode = "123456";
		String outFileName = "c:/temp/test_barcode.jpg";
		saveBarcodeAsJpeg(bean,barcode, outFileName);
		System.out.println(barcode + " save bitmap to " + outFileName);
	}
	/**
	 * Runs only the JPEG sample.
	 */
	public static void main(String[] args) throws Exception{
		testSaveBarcodeAsJpeg();
	}
}
