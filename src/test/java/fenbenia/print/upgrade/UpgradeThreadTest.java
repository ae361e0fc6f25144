/*
 * Runs UpgradeThread on the calling thread with curversion 17, after StandIn.vendorServer() has
 * started. The empty invokeAndWait lets work already queued on the Swing event thread finish, so
 * the log line is in PrintContext's log model before it is searched.
 */
package fenbenia.print.upgrade;

import static org.junit.Assert.assertTrue;

import fenbenia.StandIn;
import fenbenia.print.PrintContext;

import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class UpgradeThreadTest {

    @Rule
    public StandIn.Config config = new StandIn.Config();

    @Test
    public void logsTheServersVersionAndWhichPatchesExist() throws Exception {
        StandIn.vendorServer();
        config.set("curversion", "17");
        new UpgradeThread(null).run();
        SwingUtilities.invokeAndWait(() -> { });
        // the vendor stand-in is at version 20 and has the patches of 18 and 19
        assertTrue(Collections.list(PrintContext.getLogModel().elements()).stream()
                .anyMatch(line -> line.endsWith("检查更新:服务器版本20,当前版本17,已有补丁: 18 19,没有补丁: 20")));
    }
}
