package fenbenia.print;

import fenbenia.bean.InvMain;

/**
 * Where the job being printed came from (local port or remote channel) and its bill, for the
 * job's log line.
 */
public class PrinterInfo {

    /**
     * Volatile because it is set on one thread and read on print threads.
     */
    private static volatile String printmethod = "本地";
    private static volatile String billinfo = "";

    public static void save(InvMain main) {
        // Null clears the bill to empty; otherwise it is the lb, then 单号: with the id, then 金额:
        // with the total.
        billinfo = main == null ? "" : main.getLb() + " 单号:" + main.getId() + " 金额:" + main.getTotalsumFormated();
    }

    public static void setPrintmethodWithRemote() {
        printmethod = "远程";
    }

    public static void setPrintmethodWithLocal() {
        printmethod = "本地";
    }

    public static String getInfo() {
        return printmethod + " " + billinfo;
    }
}
