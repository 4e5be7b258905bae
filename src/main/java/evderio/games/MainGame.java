package evderio.games;

import evderio.Game;
import evderio.GameState;
import evderio.IEventCallback;
import evderio.IGame;
import evderio.MusicDriver_MusicDebug;

/**
 * The play mode: ticks the game state and draws it with the view centred on the player. The event
 * scripts are not part of this code, so events are only printed.
 */
public class MainGame implements IGame, IEventCallback {
	public GameState gs;
	public MusicDriver_MusicDebug Music = new MusicDriver_MusicDebug();

	public MainGame(GameState gs2) {
		gs = gs2;
		Music.SetMusic("main");
		Music.PlayMusic();
	}

	public void Run(double DeltaTime, double Time, Game g) {
		gs.Tick(Time, g.graphics, this);
		int ox = g.graphics.GetWidth() / 2 - (int) (gs.PlayerX * 16);
		int oy = g.graphics.GetHeight() / 2 - (int) (gs.PlayerY * 16);
		gs.RenderBack(ox, oy, Time, g.graphics);
		gs.map.RenderTiles(ox, oy, 0, Time, g.graphics);
		gs.npcs.Render(ox, oy, Time, gs, g.graphics);
		if (gs.boss.Exists(gs))
			gs.boss.Draw(ox, oy, gs, g.graphics);
		gs.RenderPC(ox, oy, gs.PlayerVY < 0 ? 1 : 0, g.graphics, Time);
		gs.map.RenderTiles(ox, oy, 1, Time, g.graphics);
		gs.particles.Draw(ox, oy, g.graphics);
		g.graphics.Flush();
	}

	public void StartEvent(int id) {
		System.out.println("event " + id);
	}
}
