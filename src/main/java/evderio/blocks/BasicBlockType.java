package evderio.blocks;

import gabien.IGrInDriver;

import evderio.GameState;
import evderio.IPhysicsObject;
import evderio.Rect;

/**
 * The base class for all the block types.
 * Also serves as the plain solid block.
 */
public class BasicBlockType {

    public void HandleHardCollision(int x, int y, GameState gs, IPhysicsObject ipo, int direction) {
    }

    public void HandleSoftCollision(int x, int y, GameState gs, IPhysicsObject ipo) {
    }

    /**
     * Number of 16-pixel-wide subtypes in the block image.
     */
    public int GetAmountOfSubTypes(IGrInDriver igd) {
        // Integer division drops a partial column: a 70-pixel-wide image gives 4 subtypes.
        return igd.GetImage(GetBlockImage(), 0, 0, 0).GetWidth() / 16;
    }

    protected String GetBlockImage() {
        return "Pbm/PrtBlock.pbm";
    }

    /**
     * If this returns true, then this cannot be passed through.
     */
    public boolean CollisionStops() {
        return true;
    }

    /**
     * Collision rectangle of the block, in pixels.
     */
    public Rect GetCollision(int x, int y, int subtype) {
        // x and y are tile indices, scaled by 16 to pixels.
        return new Rect(x * 16, y * 16, 16, 16);
    }

    public void Draw(int pass, int ox, int oy, int subtype, IGrInDriver igd, double Time) {
        // Plain blocks draw only in pass 0, and filter blocks only in pass 1.
        if (pass != 0)
            return;
        // Subtype picks the 16-pixel column, so subtype 2 reads from x 32.
        igd.BlitBCKImage(16 * subtype, 0, 16, 16, ox, oy, igd.GetImage(GetBlockImage(), 0, 0, 0));
    }
}
