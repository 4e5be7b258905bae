/*
 * Default NPC behaviour: a 14-by-14 hit box inset one pixel inside a 16-pixel tile, drawing chosen
 * by the NPC's Type index into NpcImg, and contact handling where the player either defeats the
 * enemy or loses energy. Subclasses override Draw, Tick, HasPhysics and the Damage, LevelToHurt
 * and XP values that the contact path reads; the base Tick does nothing.
 */
package evderio.npcs;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.GameStateNPChar;
import evderio.IEventCallback;
import evderio.Rect;

public class BasicNPCType {
	public Rect GetRectangle(GameStateNPChar.NPCCharacter In)
	{
		return new Rect((int) (In.X * 16) + 1, (int) (In.Y * 16) + 1, 14, 14);
	}
	
	public void HitWorld(GameStateNPChar.NPCCharacter In, int bdir)
	{
		
	}
	
	public boolean HasPhysics()
	{
		return true;
	}
	/**
	 * Indexed by Type in Draw, so a Type outside 0..9 throws before anything is drawn.
	 */
	public String[] NpcImg = {
			"AlreadyImplemented",
			"AlreadyImplemented",
			"AlreadyImplemented",
			"AlreadyImplemented",
			"Pbm/Chibi.pbm",
			"AlreadyImplemented",
			"Pbm/Dum.pbm",
			"Pbm/Carry.pbm",
			"Pbm/Juel.pbm",
			"Pbm/Ufo.pbm"
	};
	public void Draw(int px, int py, double Time,
			GameStateNPChar.NPCCharacter In, GameState gs, IGrInDriver graphics) {
		int Type = In.Type;
		
		IGrInDriver.IImage npci = graphics.GetImage(NpcImg[Type], 0, 0, 0);
		int xx = 0;
		int yy = 0;
		int ww = 16;
		int hh = 16;
		int ox = 0;
		int oy = 0;
		
		// Type 4 draws only the top-left 8-by-8 corner, centred in the tile by the 4-pixel offset.
		if (Type == 4)
		{
			xx = 0;
			yy = 0;
			ox = 4;
			oy = 4;
			ww = 8;
			hh = 8;
		}
		if (Type == 6)
		{
			// Type 6 takes its frame column from the whole part of OX; e.g. OX 2.7 gives source x
			// 32.
			xx = (int)(In.OX) * 16;
		}
		if (Type == 7 && npci != null)
		{
			xx = 0;
			yy = 0;
			// Type 7 draws the top-left quarter of its image centred on the tile; e.g. a 32-by-48
			// image gives a 16-by-24 frame offset by (0, -4).
			ww = npci.GetWidth() / 2;
			hh = npci.GetHeight() / 2;
			ox = 8 - (ww / 2);
			oy = 8 - (hh / 2);
		}
		if (Type == 9 && npci != null)
		{
			xx = 0;
			yy = 0;
			ww = npci.GetWidth();
			hh = npci.GetHeight();
			// Type 9 draws the whole image, raised by half its height.
			oy = -(hh / 2);
		}
		
		if (npci == null)
		{
			System.out.println("BAD NPCTYPE " + Type);
		}
		else
		{
			graphics.BlitBCKImage(xx, yy, ww, hh, (int) (In.X * 16) + px + ox, (int) (In.Y * 16) + py + oy, npci);
		}
	}
	
	public void Tick(GameStateNPChar.NPCCharacter npc, GameState gs, double Time) {
	}

	protected void HurtIkachan(GameState gs) {
		gs.IkachanXPEnergy(0, -Damage());
	}
	protected void HurtEnemy(GameState gs, GameStateNPChar.NPCCharacter In, IEventCallback iec) {
		gs.IkachanXPEnergy(XP(), 0);
		// Defeat removes the NPC by clearing Exists after granting XP(); with CollisionType 2 it
		// also starts the NPC's event.
		In.Exists = false;
		if (In.CollisionType == 2)
			iec.StartEvent(In.EventID);
	}
	public void IkachanTouchedEnemy(GameStateNPChar.NPCCharacter In, GameState gs,
			int side, IEventCallback iec) {
		// With side 3, the player hurts the enemy only at level LevelToHurt or above while holding
		// item 1. Any other side costs the player Damage() energy.
		if (side == 3)
		{
			if (gs.PlayerLevel >= LevelToHurt())
				if (gs.HasItem(1))
					HurtEnemy(gs, In, iec);
		}
		else
		{
			HurtIkachan(gs);
		}
	}
	protected int Damage() {
		return 0;
	}
	protected int LevelToHurt() {
		return 0;
	}
	protected int XP() {
		return 0;
	}
	
}
