/*
 * Keeps a fixed table of 100 NPC slots and one behaviour object per type, and ticks, draws, saves
 * and loads them. Each Tick runs a slot's type logic, moves NPCs whose type has physics through
 * the shared engine via a short-lived adapter, and reports the sides that struck the world. It
 * then tests each NPC for contact with the player. Slots are never added or removed; Exists marks
 * which are in use. Save and Load use the same fixed field order per slot, with no header.
 */
package evderio;

import gabien.IGrInDriver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import evderio.npcs.AttackStarNPCType;
import evderio.npcs.BasicNPCType;
import evderio.npcs.CrabNPCType;
import evderio.npcs.GlobefishNPCType;
import evderio.npcs.IsoginNPCType;
import evderio.npcs.SleepNPCType;

/**
 * The NPCs: 100 characters, all made up front, and the types they are indexed into.
 */
public class GameStateNPChar {

    public static class NPCCharacter {
        // Top-left corner and speed, in blocks. OX is the subtype.
        public double X;
        public double Y;
        public double VX;
        public double VY;
        public double OX;
        public int Type;
        /**
         * Status2, VX, VY and OnGround are not written by Save.
         */
        public int Status2;
        public int EventID;
        public int CollisionType;
        public boolean Exists;
        /**
         * Set each tick from the physics flag for moving down into a stopping block, and only for
         * types with physics.
         */
        public boolean OnGround;
    }

    /**
     * Lets the physics engine move an NPC, with its type's rectangle.
     */
    private static class NPCPhysics implements IPhysicsObject {
        NPCCharacter npc;
        BasicNPCType type;

        public double GetX() {
            return npc.X;
        }

        public double GetY() {
            return npc.Y;
        }

        public double GetVX() {
            return npc.VX;
        }

        public double GetVY() {
            return npc.VY;
        }

        public Rect GetRectangle() {
            return type.GetRectangle(npc);
        }

        public void SetX(double value) {
            npc.X = value;
        }

        public void SetY(double value) {
            npc.Y = value;
        }

        public void SetVX(double value) {
            npc.VX = value;
        }

        public void SetVY(double value) {
            npc.VY = value;
        }
    }

    /**
     * The table size fixes the number of valid NPC ids at 100.
     */
    public NPCCharacter[] chars = new NPCCharacter[100];
    // Indexed by NPCCharacter.Type
    public BasicNPCType[] npctypes = new BasicNPCType[10];

    public GameStateNPChar() {
        for (int p = 0; p < chars.length; p++)
            chars[p] = new NPCCharacter();
        // Every type slot first gets a BasicNPCType, so types 4 and 6..9 are never null. A Type
        // outside 0..9 still throws ArrayIndexOutOfBoundsException.
        for (int p = 0; p < npctypes.length; p++)
            npctypes[p] = new BasicNPCType();
        npctypes[0] = new GlobefishNPCType();
        npctypes[1] = new IsoginNPCType();
        npctypes[2] = new CrabNPCType();
        npctypes[3] = new SleepNPCType();
        npctypes[5] = new AttackStarNPCType();
    }

    public void Render(int ox, int oy, double Time, GameState gs, IGrInDriver igd) {
        // Slots are drawn in index order, so later slots appear over earlier ones.
        for (NPCCharacter npc : chars)
            if (npc.Exists)
                npctypes[npc.Type].Draw(ox, oy, Time, npc, gs, igd);
    }

    public void Tick(GameState gs, double Time, IEventCallback iec) {
        for (NPCCharacter npc : chars) {
            if (!npc.Exists)
                continue;
            BasicNPCType type = npctypes[npc.Type];
            // Type logic runs before movement, so speeds it sets apply in the same frame.
            type.Tick(npc, gs, Time);
            if (type.HasPhysics()) {
                NPCPhysics ipo = new NPCPhysics();
                ipo.npc = npc;
                ipo.type = type;
                boolean[] hit = gs.physics.Calculate(iec, ipo, gs, Time);
                // Flag 2 is set only when VY > 0 and the move down was blocked; any other frame
                // clears OnGround.
                npc.OnGround = hit[2];
                // At most one of sides 0/1 and one of sides 2/3 can be set, so HitWorld runs at
                // most twice per frame.
                for (int side = 0; side < 4; side++)
                    if (hit[side])
                        type.HitWorld(npc, side);
            }
            // The contact test covers every existing NPC, with or without physics, and uses the
            // rectangle after movement.
            Rect r = type.GetRectangle(npc);
            if (r.intersects(gs.GetRectangle()))
                type.IkachanTouchedEnemy(npc, gs, r.StruckSide(gs.GetRectangle()), iec);
        }
    }

    /**
     * Each slot takes 1+4+8+8+8+4+4 = 37 bytes, 3700 in all. The stream is flushed but not closed,
     * so the caller owns it.
     */
    public void Save(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        for (NPCCharacter npc : chars) {
            dos.writeBoolean(npc.Exists);
            dos.writeInt(npc.Type);
            dos.writeDouble(npc.X);
            dos.writeDouble(npc.Y);
            dos.writeDouble(npc.OX);
            dos.writeInt(npc.EventID);
            dos.writeInt(npc.CollisionType);
        }
        dos.flush();
    }

    /**
     * Exactly 100 records are read. A short stream throws EOFException with the earlier slots
     * already filled, and extra bytes are left unread.
     */
    public void Load(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        for (NPCCharacter npc : chars) {
            npc.Exists = dis.readBoolean();
            npc.Type = dis.readInt();
            npc.X = dis.readDouble();
            npc.Y = dis.readDouble();
            npc.OX = dis.readDouble();
            npc.EventID = dis.readInt();
            npc.CollisionType = dis.readInt();
        }
    }
}
