// Stand-in for the JDK's sun.audio.AudioStream, removed since Java 9: a sound file stream read
// through javax.sound.sampled (not the real class).
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends AudioInputStream {

    /**
     * Also throws UnsupportedAudioFileException, unlike the JDK's.
     */
    public AudioStream(InputStream in) throws IOException, UnsupportedAudioFileException {
        this(AudioSystem.getAudioInputStream(in));
    }

    private AudioStream(AudioInputStream in) {
        super(in, in.getFormat(), in.getFrameLength());
    }
}
