/*
 * Base for bosses, holding a position and an ID; Battling is true only while the game is in boss
 * mode with this boss's ID active.
 */
package evderio.bosses;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.IEventCallback;
import evderio.Rect;

/**
 * These are the bosses
 */
public abstract class BasicBoss {
	public double X;
	public double Y;
	public int ID;
	public BasicBoss(int id) {
		ID = id;
	}

	protected boolean Battling(GameState gs) {
		if (gs.BossMode) {
			if (gs.BossID == ID)
				return true;
		}
		return false;
	}

	/**
	 * side identifies which face was struck; Ironhead takes damage only from side 3.
	 */
	public abstract void Hit(GameState gs, int side, IEventCallback iec, double Time);

	public abstract boolean Exists(GameState gs);

	public abstract Rect GetRectangle();

	public abstract void Tick(GameState gs);

	public abstract void Draw(int px, int py, GameState gs, IGrInDriver gd);

	public abstract void InitBattle();
}
