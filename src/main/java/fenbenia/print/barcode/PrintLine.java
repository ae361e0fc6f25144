package fenbenia.print.barcode;

/**
 * One prepared line of a label: a barcode's content, or a text line with its image and the name
 * the image is stored under on the printer.
 */
public class PrintLine {
	/**
	 * False by default, so a PrintLine is a text line until setBarcode(true) is called.
	 */
	private boolean barcode;
	private String content;
	private TextImage img;
	private String imgName;

	public boolean isBarcode() {
		return barcode;
	}

	public void setBarcode(boolean barcode) {
		this.barcode = barcode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public TextImage getImg() {
		return img;
	}

	public void setImg(TextImage img) {
		this.img = img;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
}
