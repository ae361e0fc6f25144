package fenbenia.print.gp;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR codes through ZXing: an image file from a text, the text back from an image file, and a QR
 * code drawn module by module on a page.
 */
public class QRCodeUtils {

	/** Writes a 200-dot QR image of the text, in the format of the file's extension; an IOException when it can't (e.g. empty text). */
	public static void qrCodeEncode(String content, File file) throws IOException {
		try {
			// 200 by 200 is the least size; ZXing scales the modules by a whole factor and keeps
			// its default quiet zone.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200, hints());
			MatrixToImageWriter.writeToPath(matrix, FilenameUtils.getExtension(file.getName()), file.toPath());
		} catch (WriterException | IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	/** The text of the QR code in the image file, or null when there is none or it can't be read. */
	public static String qrCodeDecode(String path) {
		try {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			// ImageIO.read returns null for an unreadable image, which throws here and returns
			// null below.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new File(path)))));
			return new QRCodeReader().decode(bitmap, hints).getText();
		} catch (Exception e) {
			return null;
		}
	}

	/** Draws the QR code at the origin, elementWidth dots a module; returns its height. */
	public static int drawQrCode(Graphics2D g2, String data, int version, int elementWidth) {
		Map<EncodeHintType, Object> hints = hints();
		// The version fixes the symbol at 17 + 4 * version modules a side: version 4 gives 33;
		// data too long for it throws.
		hints.put(EncodeHintType.QR_VERSION, version);
		// No quiet zone, so the first module sits exactly at the origin.
		hints.put(EncodeHintType.MARGIN, 0);
		try {
			// A size of 0 gives one matrix cell for each module, unscaled.
			BitMatrix m = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints);
			// one shape for all modules, so no seams show between them
			Path2D modules = new Path2D.Float();
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					if (m.get(x, y)) modules.append(new Rectangle(x * elementWidth, y * elementWidth, elementWidth, elementWidth), false);
				}
			}
			g2.fill(modules);
			// Version 4 at 2 dots a module gives 66.
			return m.getHeight() * elementWidth;
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Map<EncodeHintType, Object> hints() {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		return hints;
	}
}
