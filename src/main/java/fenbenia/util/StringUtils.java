/*
 * String helpers that measure, cut and split text by GBK byte length, where ASCII takes one byte
 * and a Chinese character takes two. Other helpers check shared characters, numbers and sign, and
 * fill ${key} placeholders from Properties. substring and split cut by the same rule: they count
 * the bytes at or above 0x80 inside the cut window. When that count is odd, they treat the last
 * character as split and move the boundary back one byte, or forward one byte when the window
 * holds only one byte. main runs only testInclude as a console check.
 */
package fenbenia.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class StringUtils {
    private static Logger logger = Logger.getLogger(StringUtils.class);

    /**
     * 根据ASCII判断字符是否是单字节字符
     * 
     * @param c
     * @return
     */
    public static boolean isLetter(char c) {
        // c / 0x80 is 0 only for values below 128, so 'A' (65) gives true and any Chinese
        // character gives false.
        int k = 0x80;
        return c / k == 0 ? true : false;
    }

    /**
     * 返回字符串的长度，对双字符（包括汉字）按两位计数
     * 
     * @param s
     *            需要得到长度的字符串
     * @return int, 得到的字符串长度
     */
    public static int length(String s) throws UnsupportedEncodingException {
        if (s == null) {
            return 0;
        }
        // For example, "a" followed by one Chinese character gives 3.
        byte[] strByte = s.getBytes("GBK");
        return strByte.length;
    }

    /**
     * 返回字符串的长度，对双字符（包括汉字）按两位计数,发生异常被捕获
     * 
     * @param s
     *            需要得到长度的字符串
     * @return int, 得到的字符串长度
     */
    public static int charLength(String s) {
        int len = 0;
        try {
            // An unsupported encoding is logged and counts as length 0.
            len = length(s);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return len;
    }

    /**
     * 从字符串开头截取指定字节长度的字串
     * 
     * @param origin
     *            原始字符串
     * @param len
     *            需要截取的长度
     * @return String，截取后的字符串
     */
    public static String substring(String origin, int len) throws Exception {
        // Null, empty text or a len below 1 gives "".
        if (origin == null || origin.equals("") || len < 1) {
            return "";
        }
        byte[] borigin = origin.getBytes("GBK");

        if (len >= borigin.length) {
            return origin;
        }
        int count, i;
        byte[] strByte = new byte[len];
        // Take "ab", then a two-byte character whose bytes are both at or above 0x80, then "c",
        // with len 3. The window holds a, b and the first byte of that character, so the count is
        // 1. len drops to 2 and "ab" is returned.
        System.arraycopy(borigin, 0, strByte, 0, len);
        count = 0;
        for (i = 0; i < len; i++) {
            int value = strByte[i];
            if (value < 0) {
                count++;
            }
        }
        if (count % 2 != 0) {
            // With len 1 the first character is kept whole, so the result can be one byte longer
            // than asked.
            len = (len == 1) ? ++len : --len;
        }
        return new String(borigin, 0, len, "GBK");
    }

    /**
     * 根据制定长度拆分字符串
     * 
     * @param origin
     *            原始字符串
     * @param len
     *            字符串拆分的长度
     * @return String[],拆分后的字符串数组
     */
    public static String[] split(String origin, int len) throws Exception {
        if (origin == null || origin.equals("")) {
            // Null or empty input gives one empty string, not an empty array.
            return new String[] { "" };
        }

        List<String> list_str = new ArrayList();
        int count, i;
        byte[] b_origin = origin.getBytes("GBK");
        int mylen = length(origin);
        int size = len;
        // Each chunk starts where the previous one ended and takes size bytes, one less when that
        // would split a two-byte character (two when size is 1).
        for (int idx = 0; idx < mylen; idx = idx + len) {
            len = size;
            // The last chunk takes only the remaining bytes. Take "ab", a two-byte character, then
            // "c", with size 3: the first chunk shrinks to "ab". The second starts at byte 2 and
            // holds the character and "c".
            if (idx + len >= mylen) {
                len = mylen - idx;
            }
            byte[] strByte = new byte[len];
            System.arraycopy(b_origin, idx, strByte, 0, len);
            count = 0;
            for (i = 0; i < len; i++) {
                int value = strByte[i];
                if (value < 0) {
                    count++;
                }
            }
            if (count % 2 != 0) {
                len = (len == 1) ? ++len : --len;
            }

            list_str.add(new String(b_origin, idx, len, "GBK"));
        }
        String[] strs = new String[list_str.size()];
        list_str.toArray(strs);
        return strs;
    }

    /**
     * 判断s1是否包含s2中的所有字符
     * 
     * @param s1
     * @param s2
     * @return
     */
    public static boolean include(String s1, String s2) {
        boolean ret = false;
        // Either argument null gives false. After trimming, both empty gives true and only s2
        // empty gives false. s1 empty with s2 not empty fails inside includeNotEmpty.
        if (s1 == null || s2 == null) {
            return ret;
        }
        s1 = s1.trim();
        s2 = s2.trim();
        if (s1.isEmpty()) {
            if (s2.isEmpty()) {
                ret = true;
            } else {
                ret = includeNotEmpty(s1, s2);
            }
        } else {
            if (s2.isEmpty()) {
                ret = false;
            } else {
                ret = includeNotEmpty(s1, s2);
            }
        }
        return ret;
    }

    public static boolean isNegative(String s1) {
        boolean ret = false;
        try {
            // Unparsable or null input gives false. "-0" parses to negative zero, which is not
            // below 0, so it also gives false.
            double d = Double.parseDouble(s1);
            if (d < 0) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean isNum(String s1) {
        boolean ret = true;
        try {
            // Accepts whatever Double.parseDouble accepts, including surrounding spaces, "1e3",
            // "NaN" and "Infinity"; null gives false.
            Double.parseDouble(s1);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    private static boolean includeNotEmpty(String s1, String s2) {
        boolean ret = true;
        char[] ca = s2.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            // Each character of s2 needs one occurrence anywhere in s1, and order and repeats are
            // ignored, so s1 "ab" includes s2 "aab".
            ret = ret && s1.indexOf(ca[i]) != -1;
        }
        return ret;
    }

    public static void main(String[] args) throws Exception {
        testInclude();

    }

    /**
     * Prints cuts of lengths 10 to 29 for mixed Chinese and ASCII text.
     */
    private static void testSubstring() throws Exception {
        testSubstring("八九十一二三四五六七八九十");
        testSubstring("八1九2十3一二三四五六七八九十");
        testSubstring("八1九2十0123456789");
    }

    private static void testSubstring(String str) throws Exception {
        for (int i = 10; i < 30; i++) {
            System.out.println("[" + substring(str, i) + "]");
        }

    }

    private static void testSplit() throws Exception {
        int len = 20;
        String str = "名称：一二三四五六七八九十一二三四五六七八九十";
        testSplit(str, len);
        str = "名称:一二三四五六七八九十一二三四五六七八九十";
        testSplit(str, len);
        str = "一1二2三3四4五5六6七7八8九9十";
        testSplit(str, len);
    }

    private static void testSplit(String str, int len) throws Exception {
        System.out.println("str=" + str + ",len=" + len);
        String[] parts = split(str, len);

        for (int i = 0; i < parts.length; i++) {
            System.out.println(i + "=" + parts[i]);
        }
    }

    /**
     * Prints each expected result beside the actual one.
     */
    static void testInclude() throws Exception {
        String s1 = null;
        String s2 = null;
        boolean b = include(s1, s2);
        System.out.println("s1,s2都为null,应返回false,实际返回=" + b);
        s1 = "数量";
        s2 = "数量";
        b = include(s1, s2);

        System.out.println("s1=" + s1 + ",s2=" + s2 + ",应返回true,实际返回=" + b);

        s1 = "数 量";
        b = include(s1, s2);
        System.out.println("s1=" + s1 + ",s2=" + s2 + ",应返回true,实际返回=" + b);

        s1 = "";
        s2 = "数量";
        b = include(s1, s2);
        System.out.println("s1=" + s1 + ",s2=" + s2 + ",应返回false,实际返回=" + b);

        s1 = "数量";
        s2 = "";
        b = include(s1, s2);
        System.out.println("s1=" + s1 + ",s2=" + s2 + ",应返回false,实际返回=" + b);

        s1 = "   ";
        s2 = " ";
        b = include(s1, s2);
        System.out.println("s1=" + s1 + ",s2=" + s2 + ",应返回true,实际返回=" + b);
        s1 = null;
        s2 = "数量";
        b = include(s1, s2);
        System.out.println("s1=" + s1 + ",s2=" + s2 + ",应返回false,实际返回=" + b);
    }

    /**
     * 替代字符串${}变量
     * 
     * @param str
     * @param propertis
     * @return
     */
    public static String replace(String str, Properties propertis) {
        // The text is returned unchanged when there is nothing to substitute.
        if (str == null || propertis == null || propertis.isEmpty() || !str.contains("${")) {
            return str;
        }

        String s = str;
        Iterator<Map.Entry<Object, Object>> entrySet = propertis.entrySet().iterator();

        while (entrySet.hasNext()) {
            Map.Entry<Object, Object> item = entrySet.next();
            // This is plain text replacement, not a regex, and placeholders with no matching key
            // stay as they are. Properties iteration order is unspecified, so a value that itself
            // contains ${other} may or may not be expanded.
            s = s.replace("${" + item.getKey() + "}", item.getValue().toString());
        }
        return s;
    }
}
