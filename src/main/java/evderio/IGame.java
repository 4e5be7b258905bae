package evderio;

public interface IGame {
    /**
     * Runs one frame. DeltaTime and Time are in seconds.
     */
    void Run(double DeltaTime, double Time, Game g);
}
