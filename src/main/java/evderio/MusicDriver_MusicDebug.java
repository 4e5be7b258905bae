/*
 * Reports music playback on standard output instead of playing sound, keeping only a playing flag.
 * SetMusic stores the name and restarts playback only if StopMusic says something was playing.
 */
package evderio;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MusicDriver_MusicDebug implements IMusicDriver {

    /**
     * True from PlayMusic until the next StopMusic; IsPlaying returns it.
     */
    public boolean musicplayer;

    public MusicDriver_MusicDebug() {
    }
    public String music = "";

    @Override
    public void PlayMusic() {
        // Stopping first makes a replay print a stop message for the track already marked playing.
        StopMusic();
        try {
            musicplayer = true;
            System.out.println("music start \"" + music + "\"");
        } catch (Exception ex) {
            Logger.getLogger(MusicDriver_MusicDebug.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean StopMusic() {
        System.out.println("COMM. music stop attempt");
        if (musicplayer) {
            System.out.println("music stop");
            musicplayer = false;
            return true;
        }
        System.out.println("COMM. already stopped");
        return false;
    }

    @Override
    public boolean IsPlaying() {
        return musicplayer;
    }

    @Override
    public void SetMusic(String filename) {
        music = filename;
        if (StopMusic()) {
            PlayMusic();
        }
    }
}
