package fenbenia.print.cmd;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class EscPosLine {
	private static Logger logger = Logger.getLogger(EscPosLine.class);
	private static int maxChars = 0;
	private static String splitLine;
	private int width = 1;//1 正常, 2, 倍宽倍高
	private char align = 'L';//默认左对齐
	private int[] pos = new int[] {};
	private String orig;
	private String cmdLine;
	private String content;
	private String formated;

	private static String cnBlank = "　"; //2个字节的空格
	private static String enBlank = " ";

	private static String sDynB = "\\s*\\$\\[DynB\\]\\s*";
	private static String sDwDh = "$[DwDh]";
	private static String sNoDw = "$[NoDw]";
	private static String sNoDh = "$[NoDh]";
	private static String sSplt = "$[Splt]";
	private static String sCut = "$[Cut]";

	private static Pattern pMaxC = Pattern.compile("\\$\\[MaxC\\s+(\\d+)\\]");
	private static Pattern pAlign = Pattern.compile("\\$\\[Align\\s+([LMR])\\]");
	private static Pattern pLnPos = Pattern.compile("\\$\\[LnPos\\s+([0-9,]+)\\]");

	private static final char ESC = 0x1b;
	private static final char FS = 0x1c;

	public static final String DwDh = new StringBuilder().append(FS).append('W').append('\u0001').toString();
	public static final String NoDw = new StringBuilder().append(ESC).append('W').append('\0').toString();
	public static final String NoDh = new StringBuilder().append(FS).append('W').append('\0').toString();
	public static final String Cut = new StringBuilder().append(ESC).append('i').toString();

	public EscPosLine() {
	}

	public EscPosLine(String orig, EscPosLine preLine) {
		this.orig = orig;
		splitOrig();
		setMaxChars();
		setAlign(preLine);
		setPos(preLine);
		setWidthHeight(preLine);
		setFormated();
	}

	void splitOrig() {
		if (orig != null) {
			String[] parts = orig.trim().split("[\r\n]+");
			if (parts.length > 1) {
				cmdLine = parts[0];
				content = parts[1];
			} else {
				content = parts[0];
			}
		}
	}

	public int getMaxChars() {
		return maxChars;
	}

	void setMaxChars() {
		if (cmdLine == null) {
			return;
		}
		try {
			Matcher m = pMaxC.matcher(cmdLine);
			if (m.find()) {
				String n = m.group(1);
				maxChars = Integer.parseInt(n);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < maxChars; i++) {
					sb.append('-');
				}
				splitLine = sb.toString();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setWidthHeight(EscPosLine preLine) {
		if (preLine != null) {
			setWidth(preLine.getWidth());
		}
		if (cmdLine == null) {
			return;
		}

		if (cmdLine.contains(sDwDh)) {
			width = 2;
		}
		
		if (cmdLine.contains(sNoDw) || cmdLine.contains(sNoDh)) {
			width = 1;
		}
	}
	
	public char getAlign() {
		return align;
	}

	public void setAlign(char align) {
		this.align = align;
	}

	public void setAlign(EscPosLine preLine) {
		if (preLine != null) {
			setAlign(preLine.getAlign());
		}
		if (cmdLine == null) {
			return;
		}
		try {
			Matcher m = pAlign.matcher(cmdLine);
			if (m.find()) {
				align = m.group(1).charAt(0);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public int[] getPos() {
		return pos;
	}

	public void setPos(int[] pos) {
		this.pos = pos;
	}

	public void setPos(EscPosLine preLine) {
		if (preLine != null) {
			setPos(preLine.getPos());
		}
		if (cmdLine == null) {
			return;
		}
		try {
			Matcher m = pLnPos.matcher(cmdLine);
			if (m.find()) {
				String[] parts = m.group(1).split(",");
				int[] positions = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					positions[i] = Integer.parseInt(parts[i]);
				}
				setPos(positions);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public String getOrig() {
		return orig;
	}

	public void setOrig(String orig) {
		this.orig = orig;
	}

	public String getFormated() {
		return formated;
	}

	public void setFormated(String formated) {
		this.formated = formated;
	}

	public void setFormated() {
		if (content == null) {
			return;
		}

		int blankNum = 0;
		boolean isCnBlank = true;
		boolean appendTail = true;
		formated = content.trim();
		formated = formated.replace(sSplt, splitLine);
		formated = formated.replace(sCut, Cut);

		if (pos.length > 1) {
			String[] parts = formated.split(sDynB, -1);
			String[] blanked = new String[parts.length];
			for (int i = 1; i < pos.length; i++) {
				blankNum = (pos[i] - pos[i - 1] - charLength(parts[i - 1])) / width;
				blankNum = blankNum == 0 ? 1 : blankNum;
				blanked[i - 1] = appendBlank(parts[i - 1], blankNum, appendTail, !isCnBlank);
			}
			formated = "";
			for (int i = 0; i < blanked.length; i++) {
				if (blanked[i] != null) {
					formated += blanked[i];
				} else {
					formated += parts[i];
				}
			}
		}

		if ('R' == align) {
			blankNum = maxChars / (2 * width) - formated.length();
			formated = appendBlank(formated, blankNum, !appendTail, isCnBlank);
		}
		if ('M' == align) {
			blankNum = (maxChars / (2 * width) - formated.length()) / 2;
			formated = appendBlank(formated, blankNum, !appendTail, isCnBlank);
			formated = appendBlank(formated, blankNum, appendTail, isCnBlank);
		}

		if (cmdLine != null) {
			if (cmdLine.contains(sDwDh)) {
				formated = DwDh + formated;
			}
			if (cmdLine.contains(sNoDw)) {
				formated = NoDw + formated;
			}
			if (cmdLine.contains(sNoDh)) {
				formated = NoDh + formated;
			}
		}

		formated = formated + "\n";
	}

	private String appendBlank(String src, int blankNum, boolean appendTail, boolean isCnBlank) {
		if (src == null) {
			return null;
		}
		String blank = isCnBlank ? cnBlank : enBlank;
		String dest = src;
		try {
			for (int i = 0; i < blankNum; i++) {
				if (appendTail) {
					dest += blank;
				} else {
					dest = blank + dest;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return dest;
	}

	// get a string's single or double bytes length
	private static int charLength(String s) {
		int len = 0;
		try {
			if (s != null) {
				byte[] strByte = s.getBytes("GBK");
				len = strByte.length;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return len;
	}

	@Override
	public String toString() {
		return "EscPosLine{" + "width=" + width + ", align=" + align + ", pos=" + Arrays.toString(pos) + ", orig="
				+ orig + ", cmdLine=" + cmdLine + ", content=" + content + ", formated=" + formated + '}';
	}
}
