/*
 * Tells whether a file is a jpg by comparing its first two and last two bytes with a fixed
 * four-value sequence.
 */
package fenbenia.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class ImgUtil {
	/**
	 * 是否为jpg格式
	 * 缺陷：要求完整的jpg文件，要求读取不出现异常
	 * @param f 输入的文件全路径
	 * @return 是否是jpg
	 * @throws Exception
	 */
	public static boolean isJpeg(String f) throws Exception{	
		boolean isJpeg=false;
		InputStream is=new FileInputStream(f);
		int[] b=new int[4];
		b[0]=is.read();
		b[1]=is.read();
		// For a 10-byte file, available() is 8 here, so skipping 6 leaves exactly the last two
		// bytes to read.
		is.skip(is.available()-2);
		b[2]=is.read();
		b[3]=is.read();
		is.close();
		int[] excepted={255,216,255,217};
		if(Arrays.equals(excepted, b)){
			isJpeg=true;
		}
		return isJpeg;
	}
	
}
