/*
 * Passable block type that pushes any object whose position lies inside its cell, adding 0.005 to
 * the object's velocity on each call in the direction chosen by the subtype. The subtype is the
 * map entry modulo 16, and drawing scrolls the image with time.
 */
package evderio.blocks;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.IPhysicsObject;

/**
 * Direction blocks: push objects inside them in one of four directions.
 */
public class DirectionBlockType extends BasicBlockType {

    @Override
    public int GetAmountOfSubTypes(IGrInDriver igd) {
        // Subtypes 0 to 3
        return 4;
    }

    @Override
    protected String GetBlockImage() {
        return "Pbm/PrtDir.pbm";
    }

    @Override
    public void HandleSoftCollision(int x, int y, GameState gs, IPhysicsObject ipo) {
        // Positions are in tile units and the comparisons are strict, so an object exactly on the
        // cell's edge at x or x + 1 is not pushed.
        if (ipo.GetX() > x)
            if (ipo.GetY() > y)
                if (ipo.GetX() < x + 1)
                    if (ipo.GetY() < y + 1) {
                        // Subtype selects the push: 0 left, 1 right, 2 up, 3 down
                        double dx = 0, dy = 0, spd = 0.005;
                        // E.g. map entry 35 gives 35 % 16 = 3, a downward push; subtypes above 3
                        // push nothing.
                        int sub = gs.map.data[x + y * gs.map.Width] % 16;
                        if (sub == 0)
                            dx = -spd;
                        if (sub == 1)
                            dx = spd;
                        if (sub == 2)
                            dy = -spd;
                        if (sub == 3)
                            dy = spd;
                        ipo.SetVX(ipo.GetVX() + dx);
                        ipo.SetVY(ipo.GetVY() + dy);
                    }
    }

    @Override
    public boolean CollisionStops() {
        return false;
    }

    @Override
    public void Draw(int pass, int ox, int oy, int sub, IGrInDriver gd, double Time) {
        if (pass != 0)
            return;
        IGrInDriver.IImage img = gd.GetImage(GetBlockImage(), 0, 0, 0);
        // The offset cycles through 0 to 15 four times per unit of Time; a fractional part of 0.1
        // gives (int) 6.4 = 6.
        if (sub == 0)
            gd.BlitBCKImage(((int) ((Time - Math.floor(Time)) * 16 * 4)) % 16, 0, 16, 16, ox, oy, img);
        // Subtypes 1 and 3 scroll the other way within the second 16 pixels: fraction 0.1 gives
        // (int) (1 - 6.4) = -5, and -5 % 16 + 16 = 11.
        if (sub == 1)
            gd.BlitBCKImage(((int) (1 - (Time - Math.floor(Time)) * 16 * 4)) % 16 + 16, 0, 16, 16, ox, oy, img);
        if (sub == 2)
            gd.BlitBCKImage(0, ((int) ((Time - Math.floor(Time)) * 16 * 4)) % 16, 16, 16, ox, oy, img);
        if (sub == 3)
            gd.BlitBCKImage(0, ((int) (1 - (Time - Math.floor(Time)) * 16 * 4)) % 16 + 16, 16, 16, ox, oy, img);
    }
}
