package fenbenia.print.cmd;

import org.apache.log4j.Logger;

public class EscTest {
	static Logger logger = Logger.getLogger(EscTest.class);
	private static char FF = 0x0C;
	private static char LF = 0x0A;//换行
	private static char ESC = 0x1b;
	private static char FS = 0x1c;

	static void testFeed() {
		String DwDh = new StringBuilder().append(FS).append('W').append('\u0001').toString();
		String NoDw = new StringBuilder().append(ESC).append('W').append('\0').toString();
		String NoDh = new StringBuilder().append(FS).append('W').append('\0').toString();

		StringBuilder sb = new StringBuilder();
		sb.append(ESC).append('@');
		sb.append(ESC).append('C').append('\0').append('\u0006').append(LF);
		for (int i = 0; i < 20; i++) {
			sb.append(" line ").append(i).append(LF);
		}
		sb.append(FF);
		new CmdPrintServer(sb.toString(), 580).printContent();
	}

	static void testBack() {
		StringBuilder sb = new StringBuilder();
		sb.append(ESC).append('@');
		// ESC j n: reverse feed n units; GBK has no single byte 180, so each 180 goes as two 90s
		for (int i = 0; i < 16; i++) {
			sb.append(ESC).append('j').append((char) 90);
		}
		new CmdPrintServer(sb.toString(), 580).printContent();
	}
	
	public static void main(String[] args) {
		testBack();
	}

}
