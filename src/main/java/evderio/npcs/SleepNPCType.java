/*
 * An NPC with no physics and a 10-by-10 hit box that changes frames as the player comes near.
 * Status2 counts up to 12 while the player is inside a 48-pixel square around it and back down to
 * 0 otherwise, and Draw maps that count to one of four quarter-image frames.
 */
package evderio.npcs;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.GameStateNPChar;
import evderio.Rect;

public class SleepNPCType extends BasicNPCType {
	@Override
	public boolean HasPhysics() {
		return false;
	}
	@Override
	public Rect GetRectangle(GameStateNPChar.NPCCharacter In)
	{
		return new Rect((int) (In.X * 16) + 3, (int) (In.Y * 16) + 6, 10, 10);
	}
	
	@Override
	public void Tick(GameStateNPChar.NPCCharacter npc, GameState gs, double Time) {
		// The square spans one tile beyond the NPC's tile on every side, tested against the
		// player's position in pixels.
		boolean in = new Rect((int) (npc.X * 16) - 16, (int) (npc.Y * 16) - 16, 48, 48).contains((int) (gs.GetX() * 16), (int) (gs.GetY() * 16));
		if (in)
		{
			// plus
			if (npc.Status2 < 12)
			{
				npc.Status2++;
			}
		}
		else
		{
			// minus
			if (npc.Status2 > 0)
			{
				npc.Status2--;
			}
		}
	}
	 
	@Override
	public void Draw(int px, int py, double Time,
			GameStateNPChar.NPCCharacter In, GameState gs, IGrInDriver graphics) {
		IGrInDriver.IImage npci = graphics.GetImage("Pbm/Sleep.pbm", 0, 0, 0);
		// The frame below is cut from the image's size, so a missing image stops here.
		if (npci == null)
		{
			System.out.println("MISSING IMAGE FOR (" + getClass().getName() + ")");
			return;
		}
		// Count to frame: 0-5 gives 0, 6-8 gives 1, 9-11 gives 2, 12 gives 3; e.g. 7/3-1 = 1.
		int s = (In.Status2 / 3) - 1;
		if (s < 0)
			s = 0;
		// Frames sit two by two: odd frames use the right half, frames 2 and 3 the bottom half.
		int xx = ((s % 2) == 1) ? npci.GetWidth() / 2 : 0;
		int yy = ((s / 2) == 1) ? npci.GetHeight() / 2 : 0;
		int ww = npci.GetWidth() / 2;
		int hh = npci.GetHeight() / 2;
		// Centres the frame horizontally on the tile and puts its bottom on the tile's bottom
		// edge.
		int ox = 8 - (npci.GetWidth() / 4);
		int oy = -((npci.GetHeight() / 2) - 16);
		
		
		
		graphics.BlitBCKImage(xx, yy, ww, hh, (int) (In.X * 16) + px + ox, (int) (In.Y * 16) + py + oy, npci);
	}
}
