package fenbenia.print.upgrade;

import fenbenia.util.PropUtils;

import javax.swing.JList;

public class UpgradeThread extends Thread {

    JList loglist;

    public UpgradeThread(JList loglist) {
        this.loglist = loglist;
    }

    @Override
    public void run() {
        String curversion = PropUtils.getProperty("config.properties", "curversion");
        if (curversion == null) {
            curversion = "0";
        }
    }
}
