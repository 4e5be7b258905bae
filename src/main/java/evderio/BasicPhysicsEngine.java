package evderio;

import evderio.blocks.BasicBlockType;

/**
 * Sinks the object, moves it along X and then Y, and stops it at blocks whose collision stops.
 * The flags name the side of the block that was struck: 0 left, 1 right, 2 top, 3 bottom.
 */
public class BasicPhysicsEngine implements IPhysicsEngine {

    @Override
    public boolean[] Calculate(IEventCallback callback, IPhysicsObject ipo, GameState gs, double Time) {
        boolean[] hit = new boolean[4];
        ipo.SetVY(ipo.GetVY() + 0.005);
        ipo.SetX(ipo.GetX() + ipo.GetVX());
        int side = ipo.GetVX() > 0 ? 0 : 1;
        if (HardCollisions(ipo, gs, side)) {
            ipo.SetX(ipo.GetX() - ipo.GetVX());
            ipo.SetVX(0);
            hit[side] = true;
        }
        ipo.SetY(ipo.GetY() + ipo.GetVY());
        side = ipo.GetVY() > 0 ? 2 : 3;
        if (HardCollisions(ipo, gs, side)) {
            ipo.SetY(ipo.GetY() - ipo.GetVY());
            ipo.SetVY(0);
            hit[side] = true;
        }
        Rect r = ipo.GetRectangle();
        for (int y = r.y / 16; y <= (r.y + r.height - 1) / 16; y++)
            for (int x = r.x / 16; x <= (r.x + r.width - 1) / 16; x++) {
                BasicBlockType bt = BlockAt(gs, x, y);
                if (bt != null && !bt.CollisionStops())
                    bt.HandleSoftCollision(x, y, gs, ipo);
            }
        return hit;
    }

    /**
     * Calls HandleHardCollision on each stopping block that overlaps the object; true if any did.
     */
    private boolean HardCollisions(IPhysicsObject ipo, GameState gs, int side) {
        boolean stopped = false;
        Rect r = ipo.GetRectangle();
        for (int y = r.y / 16; y <= (r.y + r.height - 1) / 16; y++)
            for (int x = r.x / 16; x <= (r.x + r.width - 1) / 16; x++) {
                BasicBlockType bt = BlockAt(gs, x, y);
                if (bt != null && bt.CollisionStops() && bt.GetCollision(x, y, gs.map.data[x + y * gs.map.Width] % 16).intersects(r)) {
                    bt.HandleHardCollision(x, y, gs, ipo, side);
                    stopped = true;
                }
            }
        return stopped;
    }

    /**
     * The block type of a cell, or null for air and cells outside the map.
     */
    private BasicBlockType BlockAt(GameState gs, int x, int y) {
        if (x < 0 || y < 0 || x >= gs.map.Width || y >= gs.map.Height)
            return null;
        return gs.map.blocktypes[gs.map.data[x + y * gs.map.Width] / 16];
    }
}
