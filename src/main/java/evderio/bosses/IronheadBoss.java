/*
 * Ironhead drifts around a jittered home spot until his battle starts, then steers toward the
 * player and charges sideways when their rows overlap. Tick updates velocity and position, Hit
 * applies damage or player energy loss by charge state and side, and Draw picks sprite frames by
 * facing and charge. InitBattle restores Health.
 */
package evderio.bosses;

import gabien.IGrInDriver;

import java.util.Random;

import evderio.GameState;
import evderio.IEventCallback;
import evderio.Rect;

public class IronheadBoss extends BasicBoss {
	public int Health = 15;
	public double VX;
	public double VY;
	public boolean Charging = false;

	public IronheadBoss(int id) {
		super(id);
		X = 130;
		Y = 90;
	}

	public void Hit(GameState gs, int side, IEventCallback iec, double Time) {
		if (!Battling(gs)) {
			// Outside battle, contact starts event 1000 at most once per two time units, with
			// LastAnnoyTime as the shared cooldown.
			if (gs.LastAnnoyTime < (Time - 2)) {
				gs.LastAnnoyTime = Time;
				iec.StartEvent(1000);
			}
		} else {
			if (Charging) {
				gs.IkachanXPEnergy(0, -3);
			} else {
				// Only a hit on side 3 hurts him, and an active capacitor triples the damage. Any other
				// contact costs the player energy.
				if (side == 3) {
					if (gs.CapacitorTicks > 0)
						Health -= 3;
					else
						Health -= 1;
					// The bounce takes the player's vertical speed minus 0.1 and lifts him 0.25
					// units, which is 4 pixels at 16 per unit.
					VY = gs.PlayerVY - 0.1;
					Y -= 0.25;
					if (Health <= 0) {
						gs.BossMode = false;
						iec.StartEvent(1001);
					}
				} else {
					gs.IkachanXPEnergy(0, -3);
				}
			}
		}
	}

	public Rect GetRectangle() {
		// Position is scaled by 16 into pixels; for example X=130 gives left edge 2080, and the
		// box is 64 by 24.
		return new Rect((int) (X * 16), (int) (Y * 16), 16 * 4, 24);
	}

	public void Draw(int x, int y, GameState gs, IGrInDriver gd) {
		IGrInDriver.IImage Ironhead = gd.GetImage("Pbm/Ironhead.pbm", 0, 0, 0);
		// Frames are quarter-sheet cells. The charging frame sits at three quarters of the height,
		// and only the first piece drawn uses it.
		int charge = Ironhead.GetHeight() / 4 * 3;
		if (!Charging)
			charge = 0;
		if (VX <= 0) {
			gd.BlitBCKImage(0, charge, Ironhead.GetWidth() / 4, Ironhead.GetHeight() / 4, (int) (X * 16) + x, (int)
					(Y * 16) + y, Ironhead);
			gd.BlitBCKImage(Ironhead.GetWidth() / 4, 0, Ironhead.GetWidth() / 4, Ironhead.GetHeight() / 4, (int)
					(X * 16) + x + Ironhead.GetWidth() / 4, (int) (Y * 16) + y, Ironhead);
		} else {
			gd.BlitBCKImage(Ironhead.GetWidth() * 2 / 4, charge, Ironhead.GetWidth() / 4, Ironhead.GetHeight() / 4, (int)
					(X * 16) + x + Ironhead.GetWidth() / 4, (int)
					(Y * 16) + y, Ironhead);
			gd.BlitBCKImage(Ironhead.GetWidth() * 2 / 4 + Ironhead.GetWidth() / 4, 0, Ironhead.GetWidth() / 4,
					Ironhead.GetHeight() / 4, (int) (X * 16) + x, (int) (Y * 16) + y, Ironhead);
		}
	}

	public boolean Exists(GameState gs) {
		if (gs.EntityCount < 12)
			return true;
		return false;
	}

	public void Tick(GameState gs) {
		Random r = new Random();
		// With no battle, the target is re-rolled each tick within 128–131 by 88–91, so he wobbles
		// near home.
		double IronheadTgtX = 128 + r.nextInt(4);
		double IronheadTgtY = 88 + r.nextInt(4);
		if (Battling(gs)) {
			IronheadTgtX = gs.PlayerX;
			IronheadTgtY = gs.PlayerY;
		}
		IronheadTgtX -= 2;
		if (Charging) {
			VY = 0;
			// A charge started at 0.2 decays by 0.99 per tick and ends below 0.05, after about 138
			// ticks.
			if (Math.abs(VX) < 0.05)
				Charging = false;
			VX *= 0.99;
		} else {
			VX *= 0.98;
			VY *= 0.98;
			if (X > IronheadTgtX)
				VX -= 0.001;
			if (X < IronheadTgtX)
				VX += 0.001;
			if (Y > IronheadTgtY)
				VY -= 0.001;
			if (Y < IronheadTgtY)
				VY += 0.001;
			if (Battling(gs)) {
				// Charge when the player is level with him
				if (new Rect(0, (int) (Y * 16) + 6, 1, 12).intersects(new Rect(0, (int) (gs.PlayerY * 16) - 4, 1, 8))) {
					if (X > IronheadTgtX)
						VX = -0.2;
					if (X < IronheadTgtX)
						VX = 0.2;
					VY = 0;
					Charging = true;
				}
			}
		}
		X += VX;
		Y += VY;
	}

	public void InitBattle() {
		Health = 15;
	}
}
