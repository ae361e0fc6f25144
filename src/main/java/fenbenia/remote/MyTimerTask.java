/*
 * Runs the periodic link checks on each timer tick. It sends the echo and starts or stops the
 * network-down sound depending on the result. Every twelfth tick it asks MissPrintHint to check
 * queued messages. For each configured server, it resends the identity when the last echo is older
 * than twelve seconds.
 */
package fenbenia.remote;

import fenbenia.bean.ParamBean;
import fenbenia.print.biz.MissPrintHint;

import java.util.TimerTask;

import org.apache.log4j.Logger;

public class MyTimerTask extends TimerTask {

    private static ParamBean myparam = ParamBean.getParam();
    private static Logger logger = Logger.getLogger("socket");
    private static long maxPeriod = 12000; // 断网判断最大间隔 ms
    private int runTimes = 0; // 运行次数
    private int missPrintThreshold = 12; // 检查缺号告警阈值, times
    public void run() {

        // Exceptions are caught here because one escaping a TimerTask would end the Timer's thread
        // and every later tick.
        try {
            run1();
        }catch(Exception e) {
            logger.error(e.getMessage());
        }
    }
    private void run1() {
        
        // 自己send
        selfSend();
        // 检查缺号、告警
        checkMissPrint();
        // 检查断网
        checkLastReceived();
    }

    private void checkLastReceived () {
        String msgServerUrl = myparam.msg_server_url;
        checkLastReceived(msgServerUrl);
        String msgServerUrl2 = myparam.msg_server_url2;
        if( msgServerUrl2!=null && msgServerUrl2.trim().length()>0
                && ! msgServerUrl2.equals(msgServerUrl) ) {
            checkLastReceived(msgServerUrl2);
        }
    }
    private void checkLastReceived(String serverUrl) {

        long lastReceived = MsgHelper.getLastReceived(serverUrl);
        long cost = System.currentTimeMillis()-lastReceived;
        boolean ok = false;
        // The cost is measured from the send time in the last echo. For example, an echo sent at
        // 100000 and checked at 113000 gives 13000, which is above 12000, so the identity is
        // resent.
        if( cost > maxPeriod) {
            // 如果指定时间未收到数据，尝试重新发送 identity
            ok = MsgHelper.sendIdentity(serverUrl);
        }
        logger.error(serverUrl+" lastReceived="+lastReceived+",no received(ms)="+cost+" max="+maxPeriod+"(ms), try sendIdentity="+ok);
    }
    private void selfSend() {

        boolean ok = MsgHelper.send();
        if( ok ) {
            logger.info("网络收发正常");
            MusicThread.stop();
            MusicThread.setPlaying(false);
        } else {
            MsgHelper.startPlayMusic();
        }
    }
    private void checkMissPrint() {
        runTimes++;
        // With ticks every 5000 ms, a threshold of 12 runs the check about once a minute.
        if (runTimes >= missPrintThreshold) {
            runTimes = 0;
            MissPrintHint.checkUseHAmsg();
        }
    }
}
