/*
 * Plays network_down.wav from the application root through the JDK's shared audio player as a
 * network-down warning. run starts playback unless the static playing flag is set. Callers set
 * that flag after starting and clear it after stop, so repeated failures do not restart the sound
 * while it plays. stop halts and closes the last stream started.
 */
package fenbenia.remote;

import fenbenia.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class MusicThread implements Runnable {

    private static Logger logger = Logger.getLogger(MusicThread.class);
    
    private static boolean playing = false;

    private static AudioPlayer player = AudioPlayer.player;
    /**
     * Holds the last stream started; stop acts only on this one.
     */
    private static AudioStream audio;
    
    public void run() {
        if (playing) {
            logger.debug("network_down music is playing, return");
            return;
        }
        FileInputStream file = null;
        BufferedInputStream buf;
        try {
            // The file streams are not closed here but at stop(); the audio player reads from
            // them after start returns.
            String f = AppUtil.rootPath+"/network_down.wav";
            file = new FileInputStream(new File(f));
            buf = new BufferedInputStream(file);
            audio = new AudioStream(buf);
            player.start(audio);
        } catch (Exception e) {
            logger.error("播放断网音乐时出错", e);
            // Only the file stream is closed on failure, since no player holds it yet.
            IOUtils.closeQuietly(file);
        }
    }
    public static void stop() {
        if(audio!=null) {
            player.stop(audio);
            IOUtils.closeQuietly(audio);
        }
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        MusicThread.playing = playing;
    }    
    
    public static void main(String[] args) {
        new MusicThread().run();
    }

}
