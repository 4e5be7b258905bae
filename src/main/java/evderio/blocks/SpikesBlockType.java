package evderio.blocks;

import evderio.GameState;
import evderio.IPhysicsObject;
import evderio.Rect;

/**
 * Spikes blocks.
 */
public class SpikesBlockType extends BasicBlockType {

    @Override
    protected String GetBlockImage() {
        return "Pbm/PrtDmg.pbm";
    }

    @Override
    public boolean CollisionStops() {
        return false;
    }

    @Override
    public void HandleSoftCollision(int x, int y, GameState gs, IPhysicsObject ipo) {
        if (gs != ipo)
            return;
        // The subtype is the map value modulo 16.
        int subtype = (gs.map.data[x + (y * gs.map.Width)]) % 16;
        // Subtype 0 hurts in the lower half of the block, others in the upper half
        Rect r = new Rect(x * 16, (y * 16), 16, 8);
        if (subtype == 0)
            r = new Rect(x * 16, (y * 16) + 8, 16, 8);
        // Applies on every call while overlapping, so staying in contact repeats the -3.
        if (r.intersects(ipo.GetRectangle()))
            gs.IkachanXPEnergy(0, -3);
    }
}
