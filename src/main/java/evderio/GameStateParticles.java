/*
 * Keeps a list of short-lived sprite particles, each driven by a named state in the static States
 * table. AddParticle creates a particle, loads its state and sets its position and velocity. Tick
 * advances every particle once and drops those whose Life has run out. Draw blits each particle's
 * source rectangle at its position times 16 pixels. When a particle's Life reaches zero it loads
 * its NextState, so states chain into short animations until a state with a null successor ends
 * the particle.
 */
package evderio;

import gabien.IGrInDriver;

import java.util.LinkedList;

public class GameStateParticles {

    /**
     * One particle: position and velocity in tile units, ticks left in its current state, and the
     * image and source rectangle taken from that state.
     */
    public static class Particle {

        public double X;
        public double Y;
        public double VX;
        public double VY;
        /**
         * Ticks left in the current state; the owning list drops the particle once this is 0 or
         * below after a Tick.
         */
        public int Life;
        //Source rectangle within the particle image
        public int PX;
        public int PY;
        public int W;
        public int H;
        /**
         * Letter after the ';' in the state's life field; only 'B' changes behaviour in Tick.
         */
        public char Type;
        public String Image;
        /**
         * State loaded when Life reaches 0; null leaves Life at 0, so the particle is removed.
         */
        public String NextState;

        public void Load(String ImageData, String LifeType) {
            String[] id = ImageData.split(";");
            String[] lt = LifeType.split(";");
            // A life field without ';' makes lt[1] throw ArrayIndexOutOfBoundsException.
            Type = lt[1].charAt(0);
            // Each coordinate is written "index.size" and the pixel offset is their product, e.g.
            // "3.8" gives 3*8 = 24 and "1.16" gives 16.
            PX = Integer.parseInt(id[0].split("\\.")[0]) * Integer.parseInt(id[0].split("\\.")[1]);
            PY = Integer.parseInt(id[1].split("\\.")[0]) * Integer.parseInt(id[1].split("\\.")[1]);
            W = Integer.parseInt(id[2]);
            H = Integer.parseInt(id[3]);
            Life = Integer.parseInt(lt[0]);
        }

        /**
         * Scans States in steps of 5, so the table length must stay a multiple of 5; for an
         * unknown name the source rectangle is left unchanged and only Image and Life are set.
         */
        public void LdState(String StateName) {
            for (int p = 0; p < States.length; p += 5) {
                if (States[p].equals(StateName)) {
                    Image = States[p + 1];
                    NextState = States[p + 4];
                    Load(States[p + 2], States[p + 3]);
                    return;
                }
            }
            System.out.println("Particles:No such state:" + StateName);
            Life = 0;
            Image = "Pbm/MyChar.pbm";
        }

        public void Tick() {
            X += VX;
            Y += VY;
            Life--;
            // Tested with == so the switch fires only on the tick Life hits exactly 0; the new
            // state resets Life, e.g. Star:0 lasts 20 ticks, then Star:1 another 20.
            if (Life == 0) {
                if (NextState != null) {
                    LdState(NextState);
                }
            }
            // Bubble states gain an upward pull of 0.005 per tick, so VY has dropped by 40 * 0.005
            // = 0.2 by the end of Bubble:0.
            if (Type == 'B') {
                VY -= 0.005;
            }
        }
    }

    /**
     * X, Y, VX and VY are in tile units; Draw multiplies the position by 16 to get pixels.
     */
    public void AddParticle(String State, double X, double Y, double VX, double VY) {
        Particle p = new Particle();
        p.LdState(State);
        p.X = X;
        p.Y = Y;
        p.VX = VX;
        p.VY = VY;
        particles.add(p);
    }

    public void Draw(int ox, int oy, IGrInDriver igd) {
        for (Particle p : particles) {
            // Centres the W by H rectangle on the particle: with X = 2.5, ox = 0 and W = 8 it
            // draws at 40 - 4 = 36.
            igd.BlitBCKImage(p.PX, p.PY, p.W, p.H, ox + ((int) (p.X * 16)) - (p.W / 2), oy + ((int) (p.Y * 16)) - (p.H / 2), igd.GetImage(p.Image, 0, 0, 0));
        }
    }

    LinkedList<Particle> particles = new LinkedList<Particle>();

    public void Tick() {
        // Walks a clone so particles can be removed from the list without breaking the running
        // iterator.
        for (Particle p : (LinkedList<Particle>) particles.clone()) {
            p.Tick();
            // A particle whose Life is 0 or below after its Tick is removed; a state missing from
            // the table leaves Life at 0 before the Tick.
            if (p.Life <= 0) {
                particles.remove(p);
            }
        }
    }

    // Groups of 5: state name, image, "index.size;index.size;width;height" source rectangle,
    // "life;type", and the state to switch to when life runs out (null ends the particle).
    public static final String[] States = new String[]{
            "Damage:UN", "Pbm/Damage.pbm", "0.8;0.8;8;8",
            "40;F", null,
            "Damage:-9", "Pbm/Damage.pbm", "1.8;0.8;8;8",
            "40;F", null,
            "Damage:-8", "Pbm/Damage.pbm", "2.8;0.8;8;8",
            "40;F", null,
            "Damage:-7", "Pbm/Damage.pbm", "3.8;0.8;8;8",
            "40;F", null,
            "Damage:-6", "Pbm/Damage.pbm", "4.8;0.8;8;8",
            "40;F", null,
            "Damage:-5", "Pbm/Damage.pbm", "5.8;0.8;8;8",
            "40;F", null,
            "Damage:-4", "Pbm/Damage.pbm", "6.8;0.8;8;8",
            "40;F", null,
            "Damage:-3", "Pbm/Damage.pbm", "7.8;0.8;8;8",
            "40;F", null,
            "Damage:-2", "Pbm/Damage.pbm", "8.8;0.8;8;8",
            "40;F", null,
            "Damage:-1", "Pbm/Damage.pbm", "9.8;0.8;8;8",
            "40;F", null,
            "Damage:0", "Pbm/Damage.pbm", "0.8;1.8;8;8",
            "40;F", null,
            "Damage:1", "Pbm/Damage.pbm", "1.8;1.8;8;8",
            "40;F", null,
            "Damage:2", "Pbm/Damage.pbm", "2.8;1.8;8;8",
            "40;F", null,
            "Damage:3", "Pbm/Damage.pbm", "3.8;1.8;8;8",
            "40;F", null,
            "Damage:4", "Pbm/Damage.pbm", "4.8;1.8;8;8",
            "40;F", null,
            "Damage:5", "Pbm/Damage.pbm", "5.8;1.8;8;8",
            "40;F", null,
            "Damage:6", "Pbm/Damage.pbm", "6.8;1.8;8;8",
            "40;F", null,
            "Damage:7", "Pbm/Damage.pbm", "7.8;1.8;8;8",
            "40;F", null,
            "Damage:8", "Pbm/Damage.pbm", "8.8;1.8;8;8",
            "40;F", null,
            "Damage:9", "Pbm/Damage.pbm", "9.8;1.8;8;8",
            "40;F", null,
            "Bubble:0", "Pbm/Bubble.pbm", "0.8;0.8;8;8",
            "40;B", "Bubble:1",
            "Bubble:1", "Pbm/Bubble.pbm", "1.8;0.8;8;8",
            "40;B", "Bubble:2",
            "Bubble:2", "Pbm/Bubble.pbm", "2.8;0.8;8;8",
            "40;B", "Bubble:3",
            "Bubble:3", "Pbm/Bubble.pbm", "3.8;0.8;8;8",
            "40;B", "Bubble:4",
            "Bubble:4", "Pbm/Bubble.pbm", "4.8;0.8;8;8",
            "40;B", "Bubble:5",
            "Bubble:5", "Pbm/Bubble.pbm", "5.8;0.8;8;8",
            "40;B", null,
            "Star:0", "Pbm/Star.pbm", "0.8;0.8;8;8",
            "20;F", "Star:1",
            "Star:1", "Pbm/Star.pbm", "1.8;0.8;8;8",
            "20;F", "Star:2",
            "Star:2", "Pbm/Star.pbm", "2.8;0.8;8;8",
            "20;F", "Star:3",
            "Star:3", "Pbm/Star.pbm", "3.8;0.8;8;8",
            "20;F", "Star:4",
            "Star:4", "Pbm/Star.pbm", "4.8;0.8;8;8",
            "20;F", "Star:5",
            "Star:5", "Pbm/Star.pbm", "5.8;0.8;8;8",
            "20;F", null,
            "LevelUp:0", "Pbm/LevelUp.pbm", "0.0;0.16;64;16",
            "20;F", "LevelUp:1",
            "LevelUp:1", "Pbm/LevelUp.pbm", "0.0;1.16;64;16",
            "20;F", "LevelUp:2",
            "LevelUp:2", "Pbm/LevelUp.pbm", "0.0;0.16;64;16",
            "20;F", "LevelUp:3",
            "LevelUp:3", "Pbm/LevelUp.pbm", "0.0;1.16;64;16",
            "20;F", null,
    };


}
