/*
 * Renders a text string in a given font as a one-bit black-on-white image exactly as large as the
 * string's bounds. It keeps the encoded file bytes, bmp unless another ImageIO format name is
 * given, together with the width and height. Every constructor ends in init, which stores the
 * settings and renders at once, so getB, getImgWidth and getImgHeight are ready after
 * construction.
 */
package fenbenia.print.barcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class TextImage {
	static Logger logger = Logger.getLogger(TextImage.class);
	private String imgFormatName = "bmp";// 图片格式
	private String txt;// 待输出的文字
	private String fontName;// 字体名
	private int fontSize;
	private int fontStyle;// 0,Font.BOLD

	private int imgWidth;// 经过计算后的实际输出高宽
	private int imgHeight;

	private byte[] b;

	/**
	 * 生成图片，调用getB()获取图片数据
	 * @param txt
	 * @param font 字体设置 宋体,6,0
	 * @param multiple 字号放大倍数
	 */
	public TextImage(String txt,String font,double multiple){
		// 解析设置
		String[] fontParts = font.split(",|，");
		// fontParts came from splitting on an ASCII or full-width comma; only the name and size
		// are read, so a style part such as the 0 in 宋体,6,0 is ignored.
		String fontName = fontParts[0];
		// The scaled size is truncated: size 6 with multiple 1.5 gives 9, and with 1.3 gives 7.
		int fontSize = new Double(Double.parseDouble(fontParts[1])*multiple).intValue();
		// fontStyle here is the field that has not been set yet, so it is 0, which equals
		// Font.PLAIN.
		init(txt,fontName,fontStyle,fontSize);
	}

	public TextImage(String txt, int fontSize) {
		this(txt, "宋体", Font.PLAIN, fontSize);
	}

	public TextImage(String txt, String fontName, int fontSize) {
		this(txt, fontName, Font.PLAIN, fontSize);
	}

	public TextImage(String txt, String fontName, int fontStyle, int fontSize) {
		init(txt,fontName,fontStyle,fontSize);
	}

	public TextImage(String txt, String fontName, int fontStyle, int fontSize, String imgFormatName) {
		this.imgFormatName=imgFormatName;
		init(txt,fontName,fontStyle,fontSize);
	}

	void init(String txt, String fontName, int fontStyle, int fontSize){
		this.txt = txt;
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		convImg();
	}

	void convImg() {
		Font font = new Font(fontName, fontStyle, fontSize);
		FontRenderContext frc = new FontRenderContext(null, true, true);
		Rectangle2D bounds = font.getStringBounds(txt, frc);
		// Bounds are truncated to whole pixels; an empty string gives width 0, and BufferedImage
		// then throws IllegalArgumentException.
		int w = (int) bounds.getWidth();
		int h = (int) bounds.getHeight();
		// 1位黑白图
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = image.createGraphics();

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.setFont(font);
		g.drawString(txt, (float) bounds.getX(), (float) -bounds.getY());// 这个坐标很关键！！。相当于把字住上推，纸面往下移动
		g.dispose();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			// If ImageIO has no writer for the format, write returns false and b becomes an empty
			// array; on IOException b stays null and both sizes stay 0.
			ImageIO.write(image, imgFormatName, baos);
			b = baos.toByteArray();
			imgWidth = w;
			imgHeight = h;
		}catch(IOException e) {
			logger.error("文本转化成图形出错",e);
		}
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public byte[] getB() {
		return b;
	}

	public void save(String fileName){
	try (FileOutputStream fos = new FileOutputStream(fileName)) {
	        fos.write(this.getB());
		} catch (Exception e) {
		     logger.error(e.getMessage(), e);
		  }
	}
	
	/**
	 * Writes a pcx rendering of sample text to a fixed path and prints its measured size.
	 */
	public static void main(String[] args) throws Exception {
		String txt = ("中华人民共和国");
		TextImage txtImg = new TextImage(txt, "宋体", Font.PLAIN, 18, "pcx");  
        String f = "c:/temp/test.pcx";          
        FileOutputStream fos = new FileOutputStream(f);  
        fos.write(txtImg.getB());  
        fos.close();        
		System.out.println("img width=" + txtImg.imgWidth + " height=" + txtImg.imgHeight);
	}
}
