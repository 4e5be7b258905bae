/*
 * Drives EditorGame through TestDriver with simulated clicks, typing and key presses, one Run call
 * per frame. It then checks the map cells, NPC slots and number boxes that the editor changes.
 * Each test starts from a fresh GameState loaded from the working folder, after one idle frame.
 * The save test overwrites the map and NPC files and writes back copies read beforehand.
 */
package evderio.games;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evderio.Game;
import evderio.GameState;
import evderio.GameStateNPChar;
import evderio.TestDriver;

/**
 * The editor as Game.main joins it, on the copy of data/ that Surefire runs in.
 */
public class EditorGameTest {
	TestDriver d = new TestDriver();
	Game g = new Game();
	EditorGame e;
	double Time = 0;

	@BeforeEach
	void Start() throws Exception {
		g.graphics = d;
		e = new EditorGame(new GameState());
		Frame();
	}

	void Frame() {
		Time += 0.02;
		e.Run(0.02, Time, g);
	}

	/**
	 * Button 1 is left and 3 is right. MouseDown is reset after the frame, so the next Click is a
	 * new press.
	 */
	void Click(int x, int y, int button) {
		d.MouseX = x;
		d.MouseY = y;
		d.MouseButton = button;
		d.MouseDown = true;
		d.MouseJustDown = true;
		Frame();
		d.MouseDown = false;
	}

	void Type(String s) {
		for (char c : s.toCharArray()) {
			// One character per frame goes through the type buffer.
			d.TypeBuffer = "" + c;
			Frame();
		}
	}

	void Press(int key) {
		// Added for the next frame only, since TestDriver.Flush clears the set.
		d.KeysJustPressed.add(key);
		Frame();
	}

	// Screen points of the editor's controls on a 320 pixel wide window.
	static final int[] NPC_ID = {50, 5}, EVENT_ID = {50, 20}, NPC_X = {30, 55}, NPC_Y = {100, 55}, COLLISION = {50, 40};
	static final int[] SAVE = {230, 10}, TAB = {260, 10};

	void Click(int[] at) {
		Click(at[0], at[1], 1);
	}

	@Test
	void PaintsAndClearsATilePickedFromTheList() {
		Click(TAB);
		// The sixth entry of the list is the filter block, type 4.
		Click(5 * 32 + 10, 20, 1);
		// The filter block, type 4, is tile 4*16 = 64.
		assertEquals(4 * 16, e.Tile_Number.Number);
		// With no scrolling, the point (40, 100) is cell (40/16, 100/16) = (2, 6).
		Click(40, 100, 1);
		assertEquals(64, e.gs.map.data[2 + 6 * e.gs.map.Width]);
		Click(40, 100, 3);
		assertEquals(0, e.gs.map.data[2 + 6 * e.gs.map.Width]);
	}

	@Test
	void TypesPlacesAndRemovesAnNPC() {
		Click(NPC_ID);
		Type("12");
		Click(EVENT_ID);
		Type("5");
		Click(NPC_X);
		Type("3");
		Click(NPC_Y);
		Type("4");
		GameStateNPChar.NPCCharacter npc = e.gs.npcs.chars[12];
		assertEquals(5, npc.EventID);
		assertEquals(3, npc.X);
		assertEquals(4, npc.Y);
		// The point (50, 100) is cell (3, 6), so placing the NPC moves it there from the typed (3,
		// 4).
		Click(50, 100, 1);
		assertTrue(npc.Exists);
		assertEquals(3, npc.X);
		assertEquals(6, npc.Y);
		// Retyping the id loads the NPC's values back into the boxes.
		Click(NPC_ID);
		// Key 8 is KeyEvent.VK_BACK_SPACE, which empties the box before retyping.
		Press(8);
		Type("12");
		assertEquals(5, e.NPC_EventID.Number);
		assertEquals(6, e.NPC_Y.Number);
		Click(50, 100, 3);
		assertFalse(npc.Exists);
	}

	@Test
	void TabButtonSwitchesTabsAndArrowsScroll() {
		Click(TAB);
		assertEquals(1, e.Tab);
		Click(TAB);
		assertEquals(0, e.Tab);
		// Right arrow held for one frame.
		d.KeysDown.add(39);
		Frame();
		assertTrue(e.PX < 0);
	}

	@Test
	void SwimKeyPicksTheNPCUnderTheCursorOrTheFirstFreeSlot() {
		GameStateNPChar.NPCCharacter npc = e.gs.npcs.chars[3];
		// The cursor is 5 pixels inside slot 3's cell, taken from the shipped NPChar.dat.
		d.MouseX = (int) (npc.X * 16) + 5;
		d.MouseY = (int) (npc.Y * 16) + 5;
		Press(Keymap.VK_SWIM);
		assertEquals(3, e.NPC_NPCID.Number);
		d.MouseX = 5;
		d.MouseY = 5;
		Press(Keymap.VK_SWIM);
		// By this test's expectation, 10 is the first slot without Exists in the shipped data.
		assertEquals(10, e.NPC_NPCID.Number);
	}

	@Test
	void SavedMapAndNPCsLoadBack() throws Exception {
		// Both files are read first so that finally can write them back.
		byte[] map = Files.readAllBytes(Path.of("Pbm/Map1.pbm"));
		byte[] chars = Files.readAllBytes(Path.of("NPChar.dat"));
		try {
			Click(NPC_ID);
			Type("20");
			// One click raises CollisionType from 0 to 1 for slot 20.
			Click(COLLISION);
			Click(60, 120, 1);
			Click(TAB);
			// The second list entry is type 2, tile 32. It is painted at (60, 120), cell (3, 7),
			// the same cell where the NPC was placed.
			Click(32 + 10, 20, 1);
			Click(60, 120, 1);
			Click(SAVE);
			GameState loaded = new GameState();
			assertArrayEquals(e.gs.map.data, loaded.map.data);
			assertEquals(32, loaded.map.data[3 + 7 * loaded.map.Width]);
			for (int p = 0; p < 100; p++) {
				GameStateNPChar.NPCCharacter a = e.gs.npcs.chars[p], b = loaded.npcs.chars[p];
				// Fields are joined into one string, so a mismatch shows the whole record.
				assertEquals(a.Exists + " " + a.Type + " " + a.X + " " + a.Y + " " + a.OX + " " + a.EventID + " " + a.CollisionType,
						b.Exists + " " + b.Type + " " + b.X + " " + b.Y + " " + b.OX + " " + b.EventID + " " + b.CollisionType);
			}
			assertTrue(loaded.npcs.chars[20].Exists);
			assertEquals(1, loaded.npcs.chars[20].CollisionType);
			// A save that can't write the map says so.
			Files.delete(Path.of("Pbm/Map1.pbm"));
			// A directory with the map's name makes the write fail.
			Files.createDirectory(Path.of("Pbm/Map1.pbm"));
			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed));
			try {
				Click(SAVE);
			} finally {
				System.setOut(out);
			}
			assertTrue(printed.toString().startsWith("Save failed"));
		} finally {
			// deleteIfExists removes the empty directory before the map is written back.
			Files.deleteIfExists(Path.of("Pbm/Map1.pbm"));
			Files.write(Path.of("Pbm/Map1.pbm"), map);
			Files.write(Path.of("NPChar.dat"), chars);
		}
	}

	@Test
	void NumberBoxTakesDigitsAndBackspaceClears() {
		Click(NPC_X);
		// Backspace sets the box to 0, then "12" makes it 12, and slot 0's X follows.
		Press(8);
		assertEquals(0, e.NPC_X.Number);
		Type("12");
		assertEquals(12, e.NPC_X.Number);
		assertEquals(12, e.gs.npcs.chars[0].X);
	}

	@Test
	void OutOfRangeIdsResetAndCollisionTypeWraps() {
		Click(NPC_ID);
		// 150 is past the 100 slots, so the box resets to 0.
		Type("150");
		assertEquals(0, e.NPC_NPCID.Number);
		Click(EVENT_ID);
		Type("300");
		assertEquals(0, e.NPC_EventID.Number);
		for (int p = 0; p < 4; p++)
			Click(COLLISION);
		assertEquals(0, e.gs.npcs.chars[0].CollisionType);
		Click(COLLISION);
		assertEquals(1, e.gs.npcs.chars[0].CollisionType);
	}

	@Test
	void ClicksOutsideTheMapChangeNothing() {
		Click(TAB);
		Click(32 + 10, 20, 1);
		// Scrolling by 100 pixels puts (40, 100) at map pixel x = -60, left of the map.
		e.PX = 100;
		int[] before = e.gs.map.data.clone();
		Click(40, 100, 1);
		Click(40, 100, 3);
		assertArrayEquals(before, e.gs.map.data);
	}
}
