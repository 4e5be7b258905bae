/*
 * Controls one background tune chosen by name, with play and stop.
 */
package evderio;

public interface IMusicDriver {
    void PlayMusic();

    boolean StopMusic();

    boolean IsPlaying();

    void SetMusic(String filename);
}
