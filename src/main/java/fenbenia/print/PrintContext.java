package fenbenia.print;

import fenbenia.bean.InvMain;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * The jobs' log lines and the bill last converted, shown in the main window's log list. Called
 * from print threads and catch blocks: thread-safe, takes null, never throws.
 */
public class PrintContext {

    /**
     * The newest line is first, so once the list passes 500 lines the oldest line at the end is
     * removed.
     */
    private static final int MAX_LINES = 500;
    private static final DefaultListModel<String> logModel = new DefaultListModel<String>();
    private static volatile InvMain invMain;

    public static DefaultListModel<String> getLogModel() {
        return logModel;
    }

    public static void appendLogLine(String line) {
        // The time is taken when the line is logged, not when it is shown.
        final String text = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line;
        // The model is changed only on the event thread, so any thread may call this.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                logModel.add(0, text);
                if (logModel.size() > MAX_LINES) logModel.remove(MAX_LINES);
            }
        });
    }

    public static void saveInvMain(InvMain main) {
        invMain = main;
    }
}
