package fenbenia.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared date and number formats. The number formats use '.' and no grouping, so their output
 * parses back with Double.parseDouble.
 */
public class DateHandler {
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Locale.US fixes '.' as the decimal point even when the default locale uses a comma.
     */
    private static final DecimalFormatSymbols US = new DecimalFormatSymbols(Locale.US);
    public static DecimalFormat df = new DecimalFormat("0.##", US);
    public static DecimalFormat showdf_simple = new DecimalFormat("0.##", US);
    /**
     * DecimalFormat rounds half even by default, so 2.5 gives "2" and 3.5 gives "4".
     */
    public static DecimalFormat showdf0 = new DecimalFormat("0", US);
    /**
     * Always two decimals, so 5 gives "5.00".
     */
    public static DecimalFormat showdf2 = new DecimalFormat("0.00", US);

    public static String getCurDate() {
        // Today in the default time zone, as "yyyy-MM-dd".
        return sdf2.format(new Date());
    }

    /** At most two decimals, no trailing zeros: 9000.0 gives "9000", 12.5 gives "12.5". */
    public static String getSimpleShow(double d) {
        return showdf_simple.format(d);
    }
}
