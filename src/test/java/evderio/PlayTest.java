/*
 * Drives GameState one 0.02-second frame at a time through TestDriver. Each test edits map cells
 * or NPC slots directly and asserts on the player, blocks, NPCs, boss or particles. The helpers
 * Tick, Cell, Swim and Npc build each scene, and raised event ids collect in a list.
 */
package evderio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evderio.games.Keymap;
import evderio.games.MainGame;

/**
 * The play mode through GameState.Tick and MainGame, on the copy of data/ that Surefire runs in.
 * The shipped NPCs are taken away, so each test sets up what it needs around the player.
 */
public class PlayTest {
	TestDriver d = new TestDriver();
	GameState gs;
	ArrayList<Integer> Events = new ArrayList<Integer>();
	/**
	 * Ids are kept in the order raised, so tests can compare them with List.of.
	 */
	IEventCallback iec = id -> Events.add(id);
	double Time = 0;

	@BeforeEach
	void Start() throws Exception {
		gs = new GameState();
		for (GameStateNPChar.NPCCharacter npc : gs.npcs.chars)
			npc.Exists = false;
	}

	void Tick(int n) {
		for (int p = 0; p < n; p++) {
			// Time advances before each tick, and Flush afterwards clears just-pressed keys, so a
			// swim press lasts exactly one frame.
			Time += 0.02;
			gs.Tick(Time, d, iec);
			d.Flush();
		}
	}

	void Cell(int x, int y, int value) {
		gs.map.data[x + y * gs.map.Width] = value;
	}

	int Cell(int x, int y) {
		return gs.map.data[x + y * gs.map.Width];
	}

	/**
	 * Presses the swim key, then answers the highest point the player reaches.
	 */
	double Swim() {
		d.KeysJustPressed.add(Keymap.VK_SWIM);
		double top = gs.PlayerY;
		// Up is smaller Y, so the minimum over 40 frames is the highest point.
		for (int p = 0; p < 40; p++) {
			Tick(1);
			top = Math.min(top, gs.PlayerY);
		}
		return top;
	}

	GameStateNPChar.NPCCharacter Npc(int type, double x, double y) {
		// Slot 0 is always used, so each test has one NPC.
		GameStateNPChar.NPCCharacter npc = gs.npcs.chars[0];
		npc.Exists = true;
		npc.Type = type;
		npc.X = x;
		npc.Y = y;
		return npc;
	}

	@Test
	void SwimKeyLiftsAndSolidBlockStops() {
		// Cell 88 spans pixels 1408..1423. The player's top edge can rise to 1424 at most, which
		// is PlayerY = (1424+8)/16 = 89.5.
		Cell(120, 88, 2 * 16);
		double top = Swim();
		assertTrue(top < 90.4, "lifted");
		assertTrue(top >= 89.5, "stopped under the block");
	}

	@Test
	void FilterBlockLetsThrough() {
		Cell(120, 88, 4 * 16);
		Cell(120, 89, 4 * 16);
		// Rising above 89.5 puts the player's top edge inside cell 88, through both filter cells.
		assertTrue(Swim() < 89.5);
	}

	@Test
	void ItemIsCollectedAndSpikesHurt() {
		Cell(120, 90, 14 * 16);
		Tick(1);
		// One tick on the item cell clears it, adds 1 XP and raises energy from 10 to 11; the
		// spikes then take 3.
		assertEquals(0, Cell(120, 90));
		assertEquals(1, gs.PlayerXP);
		assertEquals(11, gs.PlayerEnergy);
		Cell(120, 90, 8 * 16);
		Tick(1);
		assertEquals(8, gs.PlayerEnergy);
	}

	@Test
	void CurrentPushes() {
		// Type 6, subtype 1.
		Cell(120, 90, 6 * 16 + 1);
		Tick(1);
		assertTrue(gs.PlayerVX > 0);
	}

	@Test
	void SpongeBreaksFromBelowWithItemOneOnly() {
		Cell(120, 89, 10 * 16);
		Swim();
		assertEquals(10 * 16, Cell(120, 89));
		gs.Items.add(1);
		// PlayerY is reset so each swim starts below the sponge.
		gs.PlayerY = 90.5;
		Swim();
		assertEquals(0, Cell(120, 89));
		// A charged capacitor breaks one from the side as well.
		Cell(121, 90, 10 * 16);
		gs.PlayerY = 90.5;
		// Damping first makes VX 0.19, so PlayerX becomes 120.69. The rectangle then spans pixels
		// 1923..1938 and reaches cell 121, which starts at 1936.
		gs.PlayerVX = 0.2;
		gs.CapacitorTicks = 5;
		Tick(1);
		assertEquals(0, Cell(121, 90));
	}

	@Test
	void CrabOnTheGroundJumpsAndLands() {
		GameStateNPChar.NPCCharacter crab = Npc(2, 118, 96);
		gs.PlayerX = 106.5;
		int p = 0;
		// The counter p caps both waits, at 100 and then 200 frames in total, so a crab that never
		// lands cannot hang the test.
		while (!crab.OnGround && p++ < 100)
			Tick(1);
		double ground = crab.Y;
		Tick(5);
		assertTrue(crab.Y < ground - 0.3, "jumped");
		while (!crab.OnGround && p++ < 200)
			Tick(1);
		Tick(1);
		assertEquals(ground, crab.Y, 0.01);
		assertEquals(0, crab.Status2 & 3);
	}

	@Test
	void AttackStarHurtsOrIsDefeatedFromBelow() {
		GameStateNPChar.NPCCharacter star = Npc(5, 120, 90);
		Tick(1);
		// Plain contact costs 2 energy and leaves the star in place.
		assertEquals(8, gs.PlayerEnergy);
		assertTrue(star.Exists);
		// Level 2 with item 1, touching it from below
		gs.PlayerLevel = 2;
		gs.Items.add(1);
		star.Y = 89.6;
		star.VY = 0;
		star.CollisionType = 2;
		star.EventID = 7;
		Tick(1);
		assertFalse(star.Exists);
		// Defeat removes the star, gives 3 XP and raises its EventID.
		assertEquals(3, gs.PlayerXP);
		assertEquals(List.of(7), Events);
	}

	@Test
	void BossOutsideBattleAnnoysAtMostOnceInTwoSeconds() {
		gs.PlayerX = 131;
		gs.PlayerY = 90.5;
		for (double t : new double[] {3, 4, 5.5}) {
			// Subtracting 0.02 makes each tick run at exactly t. Event 1000 comes at 3 and at 5.5
			// but not at 4, which is only 1 second after 3.
			Time = t - 0.02;
			Tick(1);
		}
		assertEquals(List.of(1000, 1000), Events);
	}

	@Test
	void BossInBattleHurtsFromTheSideLosesHealthFromBelowAndEnds() {
		gs.BossMode = true;
		// Below his charge band, touching his left side
		gs.PlayerX = 129.8;
		gs.PlayerY = 91.5;
		Tick(1);
		assertFalse(gs.boss.Charging);
		assertEquals(15, gs.boss.Health);
		// Side contact costs 3 energy and leaves Health at 15.
		assertEquals(7, gs.PlayerEnergy);
		gs.boss.X = 130;
		gs.boss.Y = 90;
		gs.PlayerX = 131.5;
		gs.PlayerY = 91.75;
		Tick(1);
		// Contact from below lowers Health from 15 to 14 and costs no energy.
		assertEquals(14, gs.boss.Health);
		assertEquals(7, gs.PlayerEnergy);
		gs.boss.Health = 1;
		gs.boss.X = 130;
		gs.boss.Y = 90;
		gs.PlayerY = 91.75;
		Tick(1);
		// Taking the last point of Health ends BossMode and raises event 1001.
		assertFalse(gs.BossMode);
		assertEquals(List.of(1001), Events);
	}

	@Test
	void ParticlesPassThroughTheirStatesAndEnd() {
		gs.particles.AddParticle("Star:0", 0, 0, 0, 0);
		GameStateParticles.Particle star = gs.particles.particles.getFirst();
		for (int p = 0; p < 20; p++)
			gs.particles.Tick();
		assertEquals("Star:2", star.NextState);
		for (int p = 0; p < 100; p++)
			gs.particles.Tick();
		assertTrue(gs.particles.particles.isEmpty());
		// A state missing from the table ends on the first tick.
		gs.particles.AddParticle("Damage:10", 0, 0, 0, 0);
		gs.particles.Tick();
		assertTrue(gs.particles.particles.isEmpty());
	}

	@Test
	void XPLevelsAndEnergyMakeTheirParticles() {
		// XP 10 reaches level 2 and energy 10-12 gives -2. The particles come in the order damage,
		// star, level-up, as the code adds them.
		gs.IkachanXPEnergy(10, -12);
		assertEquals(2, gs.PlayerLevel);
		assertEquals(-2, gs.PlayerEnergy);
		ArrayList<String> images = new ArrayList<String>();
		for (GameStateParticles.Particle p : gs.particles.particles)
			images.add(p.Image);
		assertEquals(List.of("Pbm/Damage.pbm", "Pbm/Star.pbm", "Pbm/LevelUp.pbm"), images);
		assertEquals(0, gs.particles.particles.getFirst().PX);
	}

	@Test
	void MainGameStartsItsTuneAndRuns() {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Output from the music driver's constructor is captured and restored in finally, even if
		// the constructor throws.
		System.setOut(new PrintStream(log));
		MainGame mg;
		try {
			mg = new MainGame(gs);
		} finally {
			System.setOut(out);
		}
		assertTrue(mg.Music.IsPlaying());
		assertTrue(log.toString().contains("music start \"main\""));
		Game g = new Game();
		g.graphics = d;
		mg.Run(0.02, 0.02, g);
		// One Run ticks once, and gravity pulls the player below the start.
		assertTrue(gs.PlayerY > 90.5);
	}
}
