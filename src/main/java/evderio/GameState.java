/*
 * Holds one game's state and moves it forward one frame per Tick call. The constructor reads the
 * map bitmap and then the NPC table from the working folder. Tick turns keys into player speed and
 * hands the player, as its own IPhysicsObject, to the physics engine. It then ticks the NPCs, the
 * boss and the particles, in that order, passing the event callback along. The render methods take
 * a pixel offset that the caller computes; one block is 16 pixels, as GetRectangle shows.
 */
package evderio;

import gabien.IGrInDriver;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

import evderio.bosses.IronheadBoss;
import evderio.games.Keymap;

/**
 * Everything about one game: the map, the NPCs, the boss, the particles and the player, who is
 * this object's physics object. Positions are in blocks, and PlayerX/PlayerY is the player's centre.
 */
public class GameState implements IPhysicsObject {
    public GameStateMap map = new GameStateMap();
    public GameStateNPChar npcs = new GameStateNPChar();
    public GameStateParticles particles = new GameStateParticles();
    public IPhysicsEngine physics = new BasicPhysicsEngine();
    public IronheadBoss boss = new IronheadBoss(0);

    /**
     * The start is the middle of cell (120, 90), so GetRectangle covers pixels 1920..1935 by
     * 1440..1455, exactly that cell.
     */
    public double PlayerX = 120.5;
    public double PlayerY = 90.5;
    public double PlayerVX;
    public double PlayerVY;
    public int PlayerLevel = 1;
    public int PlayerXP;
    public int PlayerEnergy = 10;
    public LinkedList<Integer> Items = new LinkedList<Integer>();
    /**
     * Tick lowers this by one per frame and stops at zero.
     */
    public int CapacitorTicks;
    public boolean BossMode;
    public int BossID;
    public double LastAnnoyTime;
    public int EntityCount;

    /**
     * Loads Pbm/Map1.pbm and NPChar.dat from the working folder.
     */
    public GameState() throws IOException {
        // The map is read before the NPCs. A missing file throws out of the constructor, and
        // try-with-resources closes each stream either way.
        try (FileInputStream fis = new FileInputStream("Pbm/Map1.pbm")) {
            map.LoadBitmap(fis);
        }
        try (FileInputStream fis = new FileInputStream("NPChar.dat")) {
            npcs.Load(fis);
        }
    }

    public boolean HasItem(int id) {
        return Items.contains(id);
    }

    /**
     * Adds xp to the XP and energy to the energy, with particles at the player. Every 10 XP is a
     * level.
     */
    public void IkachanXPEnergy(int xp, int energy) {
        PlayerXP += xp;
        PlayerEnergy += energy;
        // Amounts outside -9..9 share one label: -12 gives "Damage:UN", while -3 gives
        // "Damage:-3".
        if (energy != 0)
            particles.AddParticle((energy < -9 || energy > 9) ? "Damage:UN" : "Damage:" + energy, PlayerX, PlayerY, 0, -0.02);
        if (xp > 0)
            particles.AddParticle("Star:0", PlayerX, PlayerY, 0, -0.02);
        // Total XP is compared with PlayerLevel*10, and each step adds one level-up particle. At
        // level 1 with 25 XP: 25>=10 gives level 2, 25>=20 gives level 3, and 25<30 stops the
        // loop.
        while (PlayerXP >= PlayerLevel * 10) {
            PlayerLevel++;
            particles.AddParticle("LevelUp:0", PlayerX, PlayerY, 0, 0);
        }
    }

    public void Tick(double Time, IGrInDriver igd, IEventCallback iec) {
        // Codes 37 and 39 are KeyEvent.VK_LEFT and VK_RIGHT; a held key adds 0.005 per frame.
        if (igd.IsKeyDown(37))
            PlayerVX -= 0.005;
        if (igd.IsKeyDown(39))
            PlayerVX += 0.005;
        // A just-pressed key gives one impulse per press, not one per held frame.
        if (igd.IsKeyJustPressed(Keymap.VK_SWIM)) {
            PlayerVY -= 0.15;
            particles.AddParticle("Bubble:0", PlayerX, PlayerY, 0, 0);
        }
        // Damping runs before the physics step. Holding right, VX settles where v = 0.95(v +
        // 0.005), about 0.095 blocks per frame.
        PlayerVX *= 0.95;
        PlayerVY *= 0.95;
        // This object is passed both as the moving object and as the state. The returned hit flags
        // are not used for the player.
        physics.Calculate(iec, this, this, Time);
        if (CapacitorTicks > 0)
            CapacitorTicks--;
        npcs.Tick(this, Time, iec);
        if (boss.Exists(this)) {
            boss.Tick(this);
            // StruckSide is called on the boss's rectangle, so it names the side of the boss that
            // the player touches.
            if (boss.GetRectangle().intersects(GetRectangle()))
                boss.Hit(this, boss.GetRectangle().StruckSide(GetRectangle()), iec, Time);
        }
        particles.Tick();
    }

    /**
     * Tiles the background image over the screen.
     */
    public void RenderBack(int ox, int oy, double Time, IGrInDriver igd) {
        IGrInDriver.IImage back = igd.GetImage("Pbm/Back.pbm", 0, 0, 0);
        int w = back.GetWidth();
        int h = back.GetHeight();
        // Java's % keeps the sign of ox, so the start lies in (-2w, 0]. For w=32, ox=40 starts at
        // -24 and ox=-50 starts at -50, so tiling always begins at or left of the screen edge.
        for (int x = ox % w - w; x < igd.GetWidth(); x += w)
            for (int y = oy % h - h; y < igd.GetHeight(); y += h)
                igd.BlitBCKImage(0, 0, w, h, x, y, back);
    }

    /**
     * Draws 16x16 frame number frame of the player's image, centred on the player.
     */
    public void RenderPC(int ox, int oy, int frame, IGrInDriver igd, double Time) {
        // The source x is frame*16, and MainGame passes 1 while the player rises. The position
        // matches GetRectangle.
        igd.BlitBCKImage(frame * 16, 0, 16, 16, ox + (int) (PlayerX * 16) - 8, oy + (int) (PlayerY * 16) - 8, igd.GetImage("Pbm/MyChar.pbm", 0, 0, 0));
    }

    public double GetX() {
        return PlayerX;
    }

    public double GetY() {
        return PlayerY;
    }

    public double GetVX() {
        return PlayerVX;
    }

    public double GetVY() {
        return PlayerVY;
    }

    public Rect GetRectangle() {
        // The (int) casts truncate, and every call builds a new Rect.
        return new Rect((int) (PlayerX * 16) - 8, (int) (PlayerY * 16) - 8, 16, 16);
    }

    public void SetX(double value) {
        PlayerX = value;
    }

    public void SetY(double value) {
        PlayerY = value;
    }

    public void SetVX(double value) {
        PlayerVX = value;
    }

    public void SetVY(double value) {
        PlayerVY = value;
    }
}
