/*
 * A stationary enemy with no physics or Tick of its own, drawn as the top-left 16-by-16 frame of
 * its image; it uses the base contact rules with damage 0, no level needed and 3 XP.
 */
package evderio.npcs;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.GameStateNPChar;

public class GlobefishNPCType extends BasicNPCType {
	@Override
	public boolean HasPhysics() {
		return false;
	}
	
	@Override
	public void Draw(int px, int py, double Time,
			GameStateNPChar.NPCCharacter In, GameState gs, IGrInDriver graphics) {
		IGrInDriver.IImage npci = graphics.GetImage("Pbm/Hari.pbm", 0, 0, 0);
		int ox = 0;
		int oy = 0;
		int ww = 16;
		int hh = 16;
		int xx = 0;
		int yy = 0;
		
		if (npci == null)
		{
			System.out.println("MISSING IMAGE FOR (" + getClass().getName() + ")");
		}
		else
		{
			graphics.BlitBCKImage(xx, yy, ww, hh, (int) (In.X * 16) + px + ox, (int) (In.Y * 16) + py + oy, npci);
		}
	}
	@Override
	protected int Damage() {
		// A touch from any side but 3 still calls HurtIkachan, passing 0 as the energy change.
		return 0;
	}
	@Override
	protected int LevelToHurt() {
		return 0;
	}
	@Override
	protected int XP() {
		return 3;
	}
}
