package fenbenia.print.gp;

import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSizeName;

/**
 * A custom paper size with its media name; unlike the JDK's MediaSize it takes width > height
 * (landscape labels, bills and waybills).
 */
public class MyMediaSize extends Size2DSyntax {

	private MediaSizeName mediaSizeName;

	/**
	 * Stored in micrometres, scaled by units (Size2DSyntax.MM is 1000); a negative size or units
	 * below 1 throws IllegalArgumentException.
	 */
	public MyMediaSize(float x, float y, int units, MediaSizeName mediaSizeName) {
		super(x, y, units);
		this.mediaSizeName = mediaSizeName;
	}

	public MyMediaSize(int x, int y, int units, MediaSizeName mediaSizeName) {
		super(x, y, units);
		this.mediaSizeName = mediaSizeName;
	}

	public MediaSizeName getMediaSizeName() {
		return mediaSizeName;
	}
}
