package fenbenia.print.upgrade;

import fenbenia.print.PrintContext;
import fenbenia.util.PropUtils;
import fenbenia.util.UpdateUtil;

import javax.swing.JList;

/**
 * The update check at the start: asks the upgrade server (upgradeurl) for its version and, when it
 * is above curversion, which patches from curversion up to it exist; the outcome goes to the main
 * window's log. Nothing is downloaded.
 */
public class UpgradeThread extends Thread {

    JList loglist;

    public UpgradeThread(JList loglist) {
        this.loglist = loglist;
    }

    @Override
    public void run() {
        String curversion = PropUtils.getProperty("config.properties", "curversion");
        // A missing curversion counts as 0, so any server version above 0 is reported as newer.
        if (curversion == null) {
            curversion = "0";
        }
        try {
            int cur = Integer.parseInt(curversion.trim());
            // an unreachable server answers "", which is no version
            int server = Integer.parseInt(UpdateUtil.getServerVersion().trim());
            if (server <= cur) {
                PrintContext.appendLogLine("检查更新:服务器版本" + server + ",当前版本" + cur + "已是最新");
                return;
            }
            StringBuilder found = new StringBuilder(), missing = new StringBuilder();
            // One patch check per version from cur+1 to server inclusive; e.g. cur 3 and server 6
            // check 4, 5 and 6.
            for (int v = cur + 1; v <= server; v++) {
                (UpdateUtil.checkPatchExists(v) ? found : missing).append(" ").append(v);
            }
            PrintContext.appendLogLine("检查更新:服务器版本" + server + ",当前版本" + cur + ",已有补丁:" + found + ",没有补丁:" + missing);
        } catch (NumberFormatException e) {
            PrintContext.appendLogLine("检查更新失败,无法连接升级服务器");
        }
    }
}
