package fenbenia.util;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrinterUtil {
    /** "default" gives the default service, any other name the service of exactly that name; null when none. */
    public static PrintService getPrintService(String printerName) {
        // A null name throws NullPointerException here.
        if (printerName.equals("default")) return PrintServiceLookup.lookupDefaultPrintService();
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            // The match is case-sensitive and the first service with that name wins.
            if (printerName.equals(ps.getName())) return ps;
        }
        return null;
    }
}
