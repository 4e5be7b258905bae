/*
 * An enemy that chases the player. Each tick it nudges horizontal speed toward the player's side
 * unless their spans already overlap, caps both speeds at 0.3, and speeds upward whenever it is
 * level with or below the player. Draw picks a frame facing the player, and contact uses the base
 * rules with damage 2, level 2 and 3 XP.
 */
package evderio.npcs;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.GameStateNPChar;
import evderio.Rect;

public class AttackStarNPCType extends BasicNPCType {
	@Override
	public boolean HasPhysics() {
		return true;
	}
	
	@Override
	public void Draw(int px, int py, double Time,
			GameStateNPChar.NPCCharacter In, GameState gs, IGrInDriver graphics) {
		// Frame column 0 when the player is to the left, 1 to the right, 2 at exactly the same X.
		int LR = 2;
		if (gs.PlayerX < In.X) LR = 0;
		if (gs.PlayerX > In.X) LR = 1;
		
		IGrInDriver.IImage npci = graphics.GetImage("Pbm/Hoshi.pbm", 0, 0, 0);
		int xx = 0;
		int yy = 0;
		int ww = 16;
		int hh = 16;
		int ox = 0;
		int oy = 0;
		
		xx = LR * 16;
		yy = 0;
		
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
	public void Tick(GameStateNPChar.NPCCharacter npc, GameState gs, double Time) {
		
		int LR = 0;
		if (gs.PlayerX < npc.X) LR = -1;
		if (gs.PlayerX > npc.X) LR = 1;
		
		// Both rects are one row high, so only horizontal spans are compared: the star's 16 pixels
		// against 16 pixels centred on the player.
		Rect ta = new Rect((int)(npc.X * 16), 0, 16, 1);
		Rect tb = new Rect((int)(gs.PlayerX * 16) - 8, 0, 16, 1);
		
		double TV = 0.3;
		if (!ta.intersects(tb))
		{
			// At most 0.3/80 = 0.00375 is added per tick, so reaching the 0.3 cap from rest takes
			// 80 ticks.
			if (LR == -1)
				npc.VX -= TV / 80;
			if (LR == 1)
				npc.VX += TV / 80;
		}
		
		if (npc.VX > TV)
			npc.VX = TV;
		if (npc.VX < -TV)
			npc.VX = -TV;
		
		// Only ever pushes upward; nothing here moves it down.
		if (!(npc.Y < gs.PlayerY))
		{
			npc.VY -= 0.01;
			if (npc.VY < -TV)
				npc.VY = -TV;
		}
		
	}

	@Override
	protected int Damage() {
		return 2;
	}

	@Override
	protected int LevelToHurt() {
		return 2;
	}

	@Override
	protected int XP() {
		return 3;
	}

}
