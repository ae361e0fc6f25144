/*
 * Starts the background timer that runs MyTimerTask every five seconds.
 */
package fenbenia.remote;

import java.util.Date;
import java.util.Timer;

import org.apache.log4j.Logger;

public class MyTimer {

    private static Logger logger = Logger.getLogger(MyTimer.class);
    private static Timer myTimer;
    private static final long PERIOD = 5000;

    public static void init() {
        
        // Passing true makes the timer thread a daemon, so it does not keep the JVM running.
        myTimer = new Timer(true);
        myTimer.schedule(new MyTimerTask(),new Date(System.currentTimeMillis()+PERIOD),PERIOD); // 延迟 PERIOD 才开始执行，每隔 PERIOD 执行一次
        logger.info("myTimer started,PERIOD(ms)="+PERIOD);
    }
}
