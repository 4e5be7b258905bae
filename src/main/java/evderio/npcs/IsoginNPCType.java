/*
 * An NPC with physics that keeps the base no-op Tick and zero contact values, drawing a two-frame
 * animation whose column comes from OX.
 */
package evderio.npcs;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.GameStateNPChar;

public class IsoginNPCType extends BasicNPCType {
	@Override
	public boolean HasPhysics() {
		return true;
	}
	
	@Override
	public void Draw(int px, int py, double Time,
			GameStateNPChar.NPCCharacter In, GameState gs, IGrInDriver graphics) {
		IGrInDriver.IImage npci = graphics.GetImage("Pbm/Isogin.pbm", 0, 0, 0);
		int xx = 0;
		int yy = 0;
		int ww = 16;
		int hh = 16;
		int ox = 0;
		int oy = 0;
		
		xx = ((int)(In.OX)) * 16;
		// The row alternates between 0 and 16 each whole second of Time; rows 32 and 48 are used
		// while the player is more than half a tile to its right.
		yy = ((int)(Math.floor(Time))) % 2 * 16;
		
		if (gs.PlayerX > In.X + 0.5)
			yy += 32;
		
		if (npci == null)
		{
			System.out.println("MISSING IMAGE FOR (" + getClass().getName() + ")");
		}
		else
		{
			graphics.BlitBCKImage(xx, yy, ww, hh, (int) (In.X * 16) + px + ox, (int) (In.Y * 16) + py + oy, npci);
		}
	}
}
