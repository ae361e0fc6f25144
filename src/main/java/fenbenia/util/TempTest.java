/*
 * Scratch checks run by hand, with no state shared between them: main only sends one file's
 * content to port 22222 on localhost, and each other helper prints the outcome of one standalone
 * experiment.
 */
package fenbenia.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class TempTest {

	public static void main(String[] args) throws Exception {
		testNewLineSocket();
	}

	static void arping() throws Exception{
		for(int i = 101;i < 120;i++)
		{
			String result = NetworkUtil.arping("192.168.0."+i);
			System.out.println("result="+result);
		}
	}
	
	static void telnet() {
		boolean ok = NetworkUtil.testPrintPort(22222);
		System.out.println("telnet 127.0.0.1 22222 result="+ok);
	}

	static void iplookup() throws Exception {
		Object[] o = new Object[10];
		System.out.println(o.length);
		// Arrays.asList treats the Object[] as its varargs array, so the list holds the ten null
		// elements and both prints show 10.
		List l = Arrays.asList(o);
		System.out.println(l.size());
		URL url = new URL("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json");
		HttpURLConnection connection1 = (HttpURLConnection) url.openConnection();
		BufferedReader br1 = new BufferedReader(new InputStreamReader(connection1.getInputStream()));
		String line1 = br1.readLine();
		while (line1 != null) {
			System.out.println(new String(line1.getBytes()));
			line1 = br1.readLine();
		}
	}
	
	static void df() {
		// The pattern keeps at least one integer digit and at most one fraction digit and drops a
		// zero fraction, so 3.0, 0 and 2 print as "3", "0" and "2".
		DecimalFormat df = new DecimalFormat("######0.#");
		Double d1 = new Double(3.0);
		double d2 = 0;
		double d3 = 2;
		System.out.println(df.format(d1));
		System.out.println(df.format(d2));
		System.out.println(df.format(d3));
	}

	void split() {
		String line = "$[新宋体，11]";
		String fontName = null;
		int fontSize = 10;
		if (isFontLine(line)) {
			// Splitting on either an ASCII or a full-width comma turns "$[新宋体，11]" into "$[新宋体"
			// and "11]"; substring(2) strips "$[" for the name, and the text before "]" parses to
			// 11.
			String[] parts = line.split(",|，");
			fontName = parts[0].substring(2);
			fontSize = Integer.parseInt(parts[1].substring(0, parts[1].indexOf("]")));
		}
		System.out.println("fontName=" + fontName + " fontSize=" + fontSize);
	}

	boolean isFontLine(String line) {
		if (line != null && line.startsWith("$[")) {
			return true;
		}
		return false;
	}

	void printBitmap() {
		String str = "我";
		try {
			byte b[] = str.getBytes("GB2312");
			for (int i = 0; i < b.length; i++) {
				// A GB2312 byte of 0x80 or above is negative in Java, so toHexString sign-extends
				// it and prints eight hex digits starting with "ffffff".
				System.out.println(Integer.toHexString(b[i]));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void ascii2str() {
		char[] stx = { 97 };

		System.out.println(new String(stx));
	}
	
	static void screen() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		 
	    System.out.println("Width: "+dim.width);  
	         
		    System.out.println("Height: "+dim.height); 
	}
	
	static void integer() {
		String i = "6.5";
		// Both the cast and intValue truncate toward zero: "6.5" gives 6, and "-6.7" below gives
		// -6, not -7.
		System.out.println("i: " + (int)Double.parseDouble(i)+" "+new Double(Double.parseDouble(i)).intValue());
		i = "-6.7";
		System.out.println("i: "+new Double(Double.parseDouble(i)).intValue());
	}
	
	static void eospos() {
		String printContent ="批次:${z.id}\t\t   日期:${z.optime}$[PrnLn]\n\r客户:${z.clientname}   店员:${z.sellername}$[PrnLn]";
		// The regex escapes $, [ and ] so the literal "$[PrnLn]" is the separator; split drops the
		// trailing empty piece, so two lines print, the second beginning with "\n\r".
		String[] lines = printContent.split("\\$\\[PrnLn\\]");
		for (int i = 0; i < lines.length; i++) {
			System.out.println("i: "+lines[i]);
		}
	}

	
	static void testNewLineSocket() {
		String host = "localhost";
		int port = 22222;
		
		String f = "E:/projects/SLHPrintServer/resource/print-newline.xml";
		String c = fenbenia.util.FileHandler.readContent(f);
		NetworkUtil.write(host, port, 30, c);
	}
	
	static void testDynaBean() {
		
	}
}
