// Stand-in for the JDK's sun.audio.AudioPlayer, removed since Java 9: plays an AudioStream once on
// a javax.sound.sampled Clip (not the real class). Without an audio device start() throws.
package sun.audio;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;

public class AudioPlayer {

    public static final AudioPlayer player = new AudioPlayer();
    private final Map<InputStream, Clip> clips = new HashMap<InputStream, Clip>();

    private AudioPlayer() {
    }

    /**
     * Unlike the JDK class, a stream other than AudioInputStream throws.
     */
    public synchronized void start(InputStream in) throws LineUnavailableException, IOException {
        Clip clip = AudioSystem.getClip();
        clip.open((AudioInputStream) in);
        clip.start();
        clips.put(in, clip);
    }

    public synchronized void stop(InputStream in) {
        Clip clip = clips.remove(in);
        if (clip != null) {
            clip.close();
        }
    }
}
