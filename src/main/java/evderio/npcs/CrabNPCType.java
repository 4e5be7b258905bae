/*
 * A crab that hops along the floor. Status2 packs its state: bit 0 rising, bit 1 falling, bits 2-5
 * a step through movetable, bits 6-10 a countdown to the next jump, bit 15 the walking direction.
 * Each tick advances the jump cycle, then pushes VX toward the current direction up to 0.05.
 * Contact defeats it as for other enemies, but a rising crab also hurts the player.
 */
package evderio.npcs;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.GameStateNPChar;
import evderio.IEventCallback;

public class CrabNPCType extends BasicNPCType {

	boolean[] movetable = new boolean[]{false, false, true, false, false, false};
	
	@Override
	public boolean HasPhysics() {
		return true;
	}
	
	@Override
	public void Draw(int px, int py, double Time,
			GameStateNPChar.NPCCharacter In, GameState gs, IGrInDriver graphics) {
		int LR = 2;
		if (gs.PlayerX < In.X) LR = 0;
		if (gs.PlayerX > In.X) LR = 1;
		
		IGrInDriver.IImage npci = graphics.GetImage("Pbm/Kani.pbm", 0, 0, 0);
		int ox = 0;
		int oy = 0;
		int ww = 16;
		int hh = 16;
		
		// The walk frame swaps every half second of Time, and the rising state uses the lower row.
		int xx = ((int)(Math.floor(Time * 2.0)) & 1) == 0 ? 16 : 0;
		int yy = ((In.Status2 & 1) == 1) ? 16 : 0;
		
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
		
		double TV = 0.05;
		if ((npc.Status2 & 1) == 1)
		{
			// Jumping: once falling, leave the jump state.
			if (npc.VY > 0)
			{
				// The XORs move from rising to falling: bit 0 is known set and bit 1 known clear
				// here.
				npc.Status2 ^= 1;
				npc.Status2 ^= 2;
				
				ChangeDir(npc);
			}
		}
		else if ((npc.Status2 & 2) == 2)
		{
			// Falling: wait until landed.
			if (npc.OnGround)
			{
				npc.Status2 ^= 2;
				ChangeDir(npc);
			}
		}
		else
		{
			// Bits 6-10 count down until the next jump.
			if (((npc.Status2 >> 6) & 31) == 0)
			{
				if (npc.OnGround)
				{
					ChangeDir(npc);
					npc.Status2 ^= 1;
					// Sets the countdown to 31; once landed it loses one per tick (64 is one unit
					// at bit 6), so the crab waits 31 grounded ticks before jumping again.
					npc.Status2 |= 0b11111000000;
					npc.VY = -0.15;
				}
			}
			else
			{
				npc.Status2 -= 64;
			}
		}
		
		// Bit 15 clear walks right, set walks left; VX changes by 0.0025 per tick.
		if ((npc.Status2 & 0b1000000000000000) == 0b0000000000000000)
			npc.VX += TV / 20;
		if ((npc.Status2 & 0b1000000000000000) == 0b1000000000000000)
			npc.VX -= TV / 20;
		
		if (npc.VX > TV)
			npc.VX = TV;
		if (npc.VX < -TV)
			npc.VX = -TV;
		
	}
	private void ChangeDir(GameStateNPChar.NPCCharacter npc) {
		// ChangeDir runs three times per jump (takeoff, start of fall, landing), and with only
		// entry 2 true the direction flips once every two jumps; the wrap below keeps the step
		// within 0..5.
		boolean b = movetable[(npc.Status2 >> 2) & 15 ];
		if (b)
			npc.Status2 ^= 0b1000000000000000;
		if (((npc.Status2 >> 2) & 15) == (movetable.length - 1))
		{
			// At the last step, XOR with the same value clears the step to 0 without touching
			// other bits.
			npc.Status2 ^= ((movetable.length - 1) << 2);
		}
		else
		{
			npc.Status2 += 4;
		}
	}

	@Override
	public void IkachanTouchedEnemy(GameStateNPChar.NPCCharacter In, GameState gs,
			int side, IEventCallback iec) {
		if (side == 3)
		{
			if (gs.PlayerLevel >= LevelToHurt())
				if (gs.HasItem(1))
					HurtEnemy(gs, In, iec);
		}
		// This is separate from the side 3 check, so a jumping crab hurts the player even on the
		// touch that defeats it.
		if ((In.Status2 & 1) == 1)
		{
			HurtIkachan(gs);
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
