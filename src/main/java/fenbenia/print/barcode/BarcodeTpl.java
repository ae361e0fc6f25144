package fenbenia.print.barcode;

import fenbenia.bean.LabelBean;
import fenbenia.bean.ParamBean;
import fenbenia.util.AppUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The label template: barcode/&lt;custom_modefile&gt;.txt under the application root, or
 * barcode_template.txt when custom_modefile is empty; UTF-8, one printed line per template line:
 * <pre>
 * [字宋体,9,10,2,mirror min_lines=3]   font of the lines below: name,size[,maxChars[,indent[,flags]]]
 * {图,logo.png,缩进=2,缩放}              image file (缩放: shrink to the label width)
 * {二维码,图=qr.png,版本=4,线宽=2,缩进=1} QR code of the text read from an image file
 * {条码} or {条码,90,2}                   the label's barcode [, angle, quiet zone mm]
 * {条码,角度=90,边白=2,字体=Arial}        the same by commands
 * 货号:{code}  颜色:{color}               text; {field} takes the label's field, an empty one drops the line
 * </pre>
 */
public class BarcodeTpl {

	/**
	 * \w matches only ASCII letters, digits and underscore, so {code} is a field while {图,...} is
	 * not.
	 */
	private static final Pattern FIELD = Pattern.compile("\\{(\\w+)\\}");
	/**
	 * A key or value stops at braces and at both the ASCII and the full-width comma:
	 * "{条码,角度=90,边白=2}" gives 角度=90 and 边白=2.
	 */
	private static final Pattern CMD = Pattern.compile("([^{},，=]+)=([^{},，]*)");

	public static List<String> getTplLines() {
		String custom = ParamBean.getParam().custom_modefile;
		// A null or empty custom_modefile reads barcode_template.txt from the root.
		String f = custom == null || custom.isEmpty() ? "barcode_template.txt" : "barcode/" + custom + ".txt";
		try {
			return Files.readAllLines(Paths.get(AppUtil.rootPath, f), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Unchecked, so a missing template fails the job without callers declaring
			// IOException.
			throw new UncheckedIOException(e);
		}
	}

	public static boolean isFontLine(String line) {
		return line.startsWith("[字");
	}

	public static boolean isImgLine(String line) {
		return line.startsWith("{图");
	}

	public static boolean isBarcode2DLine(String line) {
		return line.startsWith("{二维码");
	}

	public static boolean isBarcodeLine(String line) {
		return line.startsWith("{条码");
	}

	public static boolean needScale(String line) {
		return line.contains("缩放");
	}

	/** The line with the label's values, the barcode for a barcode line, null when a value is empty. */
	public static String replace(String line, LabelBean label) {
		// Checked first, so a barcode line's commands are never read as fields.
		if (isBarcodeLine(line)) {
			return label.getBarcode();
		}
		Matcher m = FIELD.matcher(line);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object value;
			try {
				// An unknown field name throws instead of printing the braces.
				value = LabelBean.class.getField(m.group(1)).get(label);
			} catch (Exception e) {
				throw new IllegalArgumentException("标签模板的字段未知:" + m.group(1), e);
			}
			// One empty value drops the whole line: "颜色:{color}" with an empty color prints
			// nothing.
			if (value == null || value.toString().isEmpty()) {
				return null;
			}
			// quoteReplacement makes $ and \ in values print literally.
			m.appendReplacement(sb, Matcher.quoteReplacement(value.toString()));
		}
		return m.appendTail(sb).toString();
	}

	/** The key=value commands of a line; empty for a line without any. */
	public static Map<String, String> parseCmdLine(String line) {
		Map<String, String> map = new HashMap<String, String>();
		Matcher m = CMD.matcher(line);
		while (m.find()) {
			map.put(m.group(1).trim(), m.group(2).trim());
		}
		return map;
	}

	public static int getCmdValue(Map<String, String> map, String key, int defaultVal) {
		String value = map.get(key);
		// "2.5" gives 2; a non-number throws NumberFormatException.
		return value == null ? defaultVal : (int) Double.parseDouble(value);
	}
}
