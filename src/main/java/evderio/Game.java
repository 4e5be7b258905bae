package evderio;

import gabien.IGrInDriver;
import gabien.WindowGrInDriver;

import evderio.games.EditorGame;
import evderio.games.MainGame;

/**
 * Starts the program from the working folder: "edit" runs the editor, no argument the play mode.
 */
public class Game {
    public IGrInDriver graphics;

    public static void main(String[] args) throws Exception {
        Game g = new Game();
        g.graphics = new WindowGrInDriver("evderio", 320, 240);
        GameState gs = new GameState();
        IGame game = (args.length > 0 && args[0].equals("edit")) ? new EditorGame(gs) : new MainGame(gs);
        long start = System.nanoTime();
        double Time = 0;
        while (true) {
            double now = (System.nanoTime() - start) / 1e9;
            game.Run(now - Time, now, g);
            Time = now;
            Thread.sleep(20);
        }
    }
}
