/*
 * Passable block type drawn only in pass 1, with the same 16-pixel cell collision and subtype
 * strip as the base type.
 */
package evderio.blocks;

import gabien.IGrInDriver;

import evderio.Rect;

/**
 * Filter blocks: passable, drawn in the second pass.
 */
public class FilterBlockType extends BasicBlockType {

    @Override
    protected String GetBlockImage() {
        return "Pbm/Prtfilt.pbm";
    }

    @Override
    public boolean CollisionStops() {
        return false;
    }

    @Override
    public Rect GetCollision(int x, int y, int subtype) {
        return new Rect(x * 16, y * 16, 16, 16);
    }

    @Override
    public void Draw(int pass, int ox, int oy, int subtype, IGrInDriver igd, double Time) {
        // Returning for every other pass means each filter block is drawn once, in pass 1.
        if (pass != 1)
            return;
        igd.BlitBCKImage(16 * subtype, 0, 16, 16, ox, oy, igd.GetImage(GetBlockImage(), 0, 0, 0));
    }
}
