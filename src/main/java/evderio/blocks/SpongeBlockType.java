package evderio.blocks;

import evderio.GameState;
import evderio.IPhysicsObject;

/**
 * Sponge blocks: broken by the player when hit from direction 3 while holding item 1,
 * or from any side while CapacitorTicks is above zero.
 */
public class SpongeBlockType extends BasicBlockType {

    @Override
    protected String GetBlockImage() {
        return "Pbm/PrtSnack.pbm";
    }

    @Override
    public void HandleHardCollision(int x, int y, GameState gs, IPhysicsObject ipo, int direction) {
        // Only the game state object itself can break sponges.
        if (gs != ipo)
            return;
        boolean okay = false;
        if (gs.HasItem(1)) {
            if (direction == 3)
                okay = true;
        }
        // CapacitorTicks above zero allows breaking from any direction, with or without item 1.
        if (gs.CapacitorTicks > 0)
            okay = true;
        if (okay)
            gs.map.data[x + (y * gs.map.Width)] = 0;
    }
}
