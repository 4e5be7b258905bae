/*
 * Passable block that clears its own map cell and calls IkachanXPEnergy(1, 1) when the game state,
 * as a physics object, sits inside it.
 */
package evderio.blocks;

import evderio.GameState;
import evderio.IPhysicsObject;

/**
 * Item blocks: removed from the map when the player touches them.
 */
public class ItemBlockType extends BasicBlockType{

    @Override
    protected String GetBlockImage() {
        return "Pbm/PrtItem.pbm";
    }

    @Override
    public boolean CollisionStops() {
        return false;
    }

    @Override
    public void HandleSoftCollision(int x, int y, GameState gs, IPhysicsObject ipo) {
        // Only the game state acting as the physics object collects items; the strict bounds need
        // its position inside the cell, not on an edge.
        if (gs == ipo)
            if (ipo.GetX() > x) {
                if (ipo.GetY() > y) {
                    if (ipo.GetX() < x + 1) {
                        if (ipo.GetY() < y + 1) {
                            gs.map.data[x + (y * gs.map.Width)] = 0;
                            gs.IkachanXPEnergy(1, 1);
                        }
                    }
                }
            }
    }
}
