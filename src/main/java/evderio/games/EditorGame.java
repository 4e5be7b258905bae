/*
 * A map and NPC editor that runs as a game. The constructor builds two tab panels that share the
 * Common strip, which holds the save and tab-switch buttons. It also wires callbacks that read and
 * write the gs.npcs.chars entry indexed by NPC_NPCID.Number. Each Run call lays the widgets out
 * for the current screen width and sends clicks in the top 64 pixels to the active tab. Clicks
 * below that place NPCs or paint tiles, depending on Tab. Run then scrolls with the arrow keys,
 * draws the map, NPC markers and cursor, and finally draws the active tab over them.
 */
package evderio.games;

import gabien.IGrInDriver;

import java.io.FileOutputStream;

import evderio.Game;
import evderio.GameState;
import evderio.GameStateNPChar;
import evderio.IGame;
import evderio.Rect;
import evderio.blocks.BasicBlockType;
import evderio.blocks.DirectionBlockType;
import evderio.games.editorui.UIButton;
import evderio.games.editorui.UIHorizontalList;
import evderio.games.editorui.UINumberBox;
import evderio.games.editorui.UIPanel;
import evderio.npcs.BasicNPCType;

public class EditorGame implements IGame {
	public GameState gs;
	/**
	 * 0 shows the NPC tab and any other value shows the tile tab; TabSwitch toggles it between 0
	 * and 1.
	 */
	public int Tab = 0;
	public UIPanel NPCTab = new UIPanel();
	public UIPanel TileTab = new UIPanel();
	public UIPanel Common = new UIPanel();
	public UIButton SaveButton = new UIButton();
	public UIButton TabSwitch = new UIButton();
	
	
	// NPC Tab
	public UIPanel NumbersPanel = new UIPanel();
	public UIHorizontalList NPCS = new UIHorizontalList();
	
	/**
	 * Parallel with NPCSubTypes: list entry i is type NPCTypes[i] with subtype NPCSubTypes[i]. The
	 * constructor loops over this array's length, so both arrays need 16 entries. Each type also
	 * indexes NPCSubTypeLess and gs.npcs.npctypes.
	 */
	public final int NPCTypes[] = {
			0,
			1, 1, 1, 1, 1, // Corridor
			2, // Cthulhu
			3, // Balrog
			4, // Balrog
			5, // Door
			6, 6, 6, // Pickups
			7, // Access Cards
			8, // Slime
			9, // Robots
	};
	
	public final int NPCSubTypes[] = {
			0,
			0, 1, 2, 3, 4, // Corridor
			0, // Cthulhu
			0, // Balrog
			0, // Balrog
			0, // Door
			0, 1, 2, // Pickups
			0, // Access Cards
			0, // Slime
			0, // Robots
	};
	
	// Indexed by NPC type
	public final boolean NPCSubTypeLess[] = {
			true,
			false, // Corridor
			true, // Cthulhu
			true, // Balrog
			true, // Balrog
			true, // Door
			false, // Pickups
			true, // Access Cards
			true, // Slime
			true // Robots
	};
	
	
	// Tile Tab
	public UINumberBox Tile_Number = new UINumberBox();
	public UIHorizontalList TILES = new UIHorizontalList();
	
	/**
	 * Parallel with TILESSubTypes. Each type also indexes TILESSubTypeLess, which has 16 slots,
	 * and gs.map.blocktypes, so the largest type, 14, must fit in both.
	 */
	public final int TILESTypes[] = {
			0,     // Air
			2, 2, 2, 2,  //Sold
			4,     // Water
			6, 6, 6, 6,  //Corridors
			8, 8, 8, 8, 8, 8, 8, 8,  // Slopes
			10, 10,  // Breakables
			14,  // Checkpoint
	};
	public final int TILESSubTypes[] = {
			0,     // Air
			0, 1, 2, 3,  //Sold
			0,     // Water
			0, 1, 2, 3,  //Corridors
			0, 1, 2, 3, 4, 5, 6, 7,  // Slopes
			0, 1,  // Breakables
			0,  // Checkpoint
	};
	// Indexed by tile type
	public final boolean TILESSubTypeLess[] = {
			true, // Air
			false, false, false, false, false,
			false, false, false, false, false,
			false, false, false, false, false,
	};
	
	// NPC Tab
	
	public UIPanel NPC_CheckBox = new UIPanel();
	public UIButton NPC_CollisionType = new UIButton();
	public UINumberBox NPC_EventID = new UINumberBox();
	/**
	 * The index into gs.npcs.chars that every NPC callback and Run uses; its OnEdit resets values
	 * outside 0..99 to 0.
	 */
	public UINumberBox NPC_NPCID = new UINumberBox();
	public UINumberBox NPC_X = new UINumberBox();
	public UINumberBox NPC_Y = new UINumberBox();
	
	private static class TileListEntry implements UIHorizontalList.ListEntry {

		public int Type;
		public int Subtype;
		public boolean NoSubtypes;
		public BasicBlockType BlockType;
		public double InternalClock = 0;
		
		/**
		 * BlockType may come out null for a type with no block; Draw then shows a placeholder icon
		 * instead.
		 */
		public TileListEntry(int t, int st, boolean ns, BasicBlockType []bt) {
			BlockType = bt[t];
			Type = t;
			Subtype = st;
			NoSubtypes = ns;
		}
		
		@Override
		public boolean IsEqualTo(UIHorizontalList.ListEntry bc) {
			if (((TileListEntry)bc).Type == Type)
				if (NoSubtypes || ((TileListEntry)bc).NoSubtypes || ((TileListEntry)bc).Subtype == Subtype )
					return true;
			return false;
		}

		@Override
		public void Draw(int ox, int oy, double DeltaTime, IGrInDriver graphics) {
			// Each entry keeps its own clock, so animated blocks in the list keep advancing
			// between frames.
			InternalClock += DeltaTime;
			if (BlockType != null) {
				// The type label sits above the icon at source x 160+Type*8, so type 6 reads from
				// x=208.
				graphics.BlitImage(4*40+Type*8, 48, 16, 16, ox-8, oy-24, graphics.GetImage("TileEditor.png", 0, 0, 0));
				
				if (BlockType instanceof DirectionBlockType) {
					graphics.BlitImage(16+16*Subtype, 32, 16, 16, ox-8, oy-8, graphics.GetImage("TileEditor.png", 0, 0, 0)); // Direction indicator
				}
				
				// Layers 0 and 1 are drawn in the same order Run uses for the map, so the icon
				// matches placed tiles.
				BlockType.Draw(0, ox-8, oy-8, Subtype, graphics, InternalClock);
				BlockType.Draw(1, ox-8, oy-8, Subtype, graphics, InternalClock);
			} else {
				graphics.BlitImage(0, 32, 16, 16, ox-8, oy-8, graphics.GetImage("TileEditor.png", 0, 0, 0));
			}
		}
	}
	
	private static class NPCListEntry implements UIHorizontalList.ListEntry {

		public int Type;
		public int Subtype;
		public boolean NoSubtypes;
		public GameState gs;
		
		public NPCListEntry(int t, int st, boolean ns, GameState g) {
			Type = t;
			Subtype = st;
			NoSubtypes = ns;
			gs = g;
		}
		
		@Override
		public boolean IsEqualTo(UIHorizontalList.ListEntry bc) {
			if (((NPCListEntry)bc).Type == Type)
				if (NoSubtypes || ((NPCListEntry)bc).NoSubtypes || ((NPCListEntry)bc).Subtype == Subtype )
					return true;
			return false;
		}

		@Override
		public void Draw(int ox, int oy, double DeltaTime, IGrInDriver graphics) {
			// A throwaway character is built every frame so the type's own Draw can render it. The
			// subtype goes into OX, the same field NPCS.OnChange writes.
			GameStateNPChar.NPCCharacter npcc = new GameStateNPChar.NPCCharacter();
			npcc.Exists = true;
			npcc.Type = Type;
			npcc.OX = Subtype;
			
			// Type must be a valid index into npctypes.
			BasicNPCType bnt = gs.npcs.npctypes[npcc.Type];
			bnt.Draw(ox-8, oy-8, DeltaTime, npcc, gs, graphics);
		}
		
	}
	
	/**
	 * View offset in pixels, added to world positions when drawing; the cell under the mouse is
	 * floor((mouse - offset)/16).
	 */
	public double PX = 0;
	public double PY = 0;
	
	
	
	public EditorGame(GameState gs2) {
		
		gs = gs2;
		
		NPCS.Types = new UIHorizontalList.ListEntry[NPCTypes.length];
		for(int x = 0; x < NPCTypes.length; x++) {
			NPCS.Types[x] = new NPCListEntry(NPCTypes[x], NPCSubTypes[x], NPCSubTypeLess[NPCTypes[x]],  gs);
		}
		
		TILES.Types = new UIHorizontalList.ListEntry[TILESTypes.length];
		for(int x = 0; x < TILESTypes.length; x++)
			TILES.Types[x] = new TileListEntry(TILESTypes[x], TILESSubTypes[x], TILESSubTypeLess[TILESTypes[x]], gs.map.blocktypes);
		
		NumbersPanel.SetBounds(new Rect(0, 0, 128, 64));
		
		TILES.OnChange = new Runnable() {public void run() {
			// Encodes the selection as type*16+subtype; for example, slope subtype 5 gives 8*16+5
			// = 133. Run writes this value into map cells.
			Tile_Number.Number = ((TileListEntry)TILES.Types[TILES.SelectedItem]).Type*16+((TileListEntry)TILES.Types[TILES.SelectedItem]).Subtype;
		}};
		
		NPC_CheckBox.SetBounds(new Rect(2, 10, 16, 8));
		NPC_CheckBox.ImageX = 19*16;
		
		NPC_CollisionType.SetBounds(new Rect(5*8, 2*17, 6*8, 13+1));
		// Steps the selected NPC through collision types 0..3, wrapping from 3 back to 0.
		NPC_CollisionType.OnClick = new Runnable() {public void run() {
			gs.npcs.chars[NPC_NPCID.Number].CollisionType += 1;
			if (gs.npcs.chars[NPC_NPCID.Number].CollisionType >= 4)
				gs.npcs.chars[NPC_NPCID.Number].CollisionType = 0;
		}};
		
		NPC_NPCID.SetBounds(new Rect(5*8, 0, 8*8, 16));
		NPCS.OnChange = new Runnable() {public void run() {
			// Type and subtype go to the NPC chosen by NPC_NPCID, with the subtype stored in OX.
			gs.npcs.chars[NPC_NPCID.Number].Type = ((NPCListEntry)NPCS.Types[NPCS.SelectedItem]).Type;
			gs.npcs.chars[NPC_NPCID.Number].OX = ((NPCListEntry)NPCS.Types[NPCS.SelectedItem]).Subtype;
		}};
		
		// Loads the chosen NPC into the boxes and selects its list entry. The comparison entry has
		// NoSubtypes false, so a subtypeless list entry matches on type alone. The loop never
		// breaks, so the last match wins; with no match, SelectedItem keeps its old value.
		NPC_NPCID.OnEdit = new Runnable() {public void run() {
			if (NPC_NPCID.Number >= 100) NPC_NPCID.Number = 0;
			if (NPC_NPCID.Number < 0) NPC_NPCID.Number = 0;
			
			NPC_EventID.Number = gs.npcs.chars[NPC_NPCID.Number].EventID;
			// X and Y are doubles, so the casts drop any fraction.
			NPC_X.Number = (int) gs.npcs.chars[NPC_NPCID.Number].X;
			NPC_Y.Number = (int) gs.npcs.chars[NPC_NPCID.Number].Y;
			
			
			NPCListEntry cmp = new NPCListEntry(gs.npcs.chars[NPC_NPCID.Number].Type, (int)gs.npcs.chars[NPC_NPCID.Number].OX, false, gs);
			for(int p = 0; p < NPCS.Types.length; p++) {
				if (cmp.IsEqualTo(NPCS.Types[p])) NPCS.SelectedItem = p;
			}
		}};
		NPC_EventID.SetBounds(new Rect(5*8, 2*8, 8*8, 16));
		
		NPC_EventID.OnEdit = new Runnable() {public void run() {
			// Values outside 0..255 are reset to 0 rather than clamped, so 300 becomes 0, not 255.
			if (NPC_EventID.Number >= 256) NPC_EventID.Number = 0;
			if (NPC_EventID.Number < 0) NPC_EventID.Number = 0;
			
			gs.npcs.chars[NPC_NPCID.Number].EventID = NPC_EventID.Number;
		}};
		
		NPC_X.SetBounds(new Rect(28, 50, 8*8, 16));
		NPC_X.OnEdit = new Runnable() {public void run() {
			gs.npcs.chars[NPC_NPCID.Number].X = NPC_X.Number;
		}};
		
		NPC_Y.SetBounds(new Rect(94, 50, 8*8, 16));
		NPC_Y.OnEdit = new Runnable() {public void run() {
			gs.npcs.chars[NPC_NPCID.Number].Y = NPC_Y.Number;
		}};
		
		// Runs once so the boxes and list show the NPC selected at start, and the index is clamped
		// before Run uses it.
		NPC_NPCID.OnEdit.run();
		
		// Common is added to both tabs, so the save and switch buttons show whichever tab is
		// drawn.
		NPCTab.Elements.add(Common);
		NPCTab.Elements.add(NumbersPanel);
		NPCTab.Elements.add(NPCS);
		
		NumbersPanel.Elements.add(NPC_EventID);
		NumbersPanel.Elements.add(NPC_NPCID);
		NumbersPanel.Elements.add(NPC_X);
		NumbersPanel.Elements.add(NPC_Y);
		NumbersPanel.Elements.add(NPC_CheckBox);
		NumbersPanel.Elements.add(NPC_CollisionType);
		
		TileTab.Elements.add(Common);
		
		// The number box is a child of the tile list, drawn at its lower-right corner as set in
		// Run.
		TILES.Elements.add(Tile_Number);
		
		TileTab.Elements.add(TILES);
		
		SaveButton.SetBounds(new Rect(0, 0, 32, 32));
		
		SaveButton.OnClick = new Runnable() {public void run() {
			try
			{
				// The map is written first. If it throws, the NPC file is not written and the
				// error is printed. Each file is closed even when its write throws.
				try (FileOutputStream fos = new FileOutputStream("Pbm/Map1.pbm"))
				{
					gs.map.SaveBitmap(fos);
				}
				
				try (FileOutputStream fos = new FileOutputStream("NPChar.dat"))
				{
					gs.npcs.Save(fos);
				}
			}
			catch(Exception ee)
			{
				System.out.println("Save failed: " + ee);
			}
		}};
		
		TabSwitch.OnClick = new Runnable() {public void run() {
			// XOR flips 0 and 1.
			Tab ^= 1;
		}};
		TabSwitch.SetBounds(new Rect(32, 0, 64, 32));
		
		
		Common.Elements.add(SaveButton);
		Common.Elements.add(TabSwitch);
	}

	public double SavePressTime = 0;
	
	/**
	 * Runs once per frame. Layout, input, map drawing and UI happen in that order, so the UI
	 * panels draw over the map.
	 */
	public void Run(double DeltaTime, double Time, Game g) {
		// Bounds are recomputed every frame to follow the window width. Common takes the right 96
		// pixels, and NPCS fills the gap between the 128-pixel NumbersPanel and Common.
		Common.SetBounds(new Rect(g.graphics.GetWidth()-96,0,96,64));
		NPCTab.SetBounds(new Rect(0, 0, g.graphics.GetWidth(), 64));
		TileTab.SetBounds(new Rect(0, 0, g.graphics.GetWidth(), 64));
		Tile_Number.SetBounds(new Rect(TileTab.GetBounds().width-64, TileTab.GetBounds().height-16, 64, 16));
		NPCS.SetBounds(new Rect(128, 0, g.graphics.GetWidth()-128-96, 64));
		TILES.SetBounds(new Rect(0, 0, g.graphics.GetWidth()-96, 64));
		
		IGrInDriver.IImage edit = g.graphics.GetImage("TileEditor.png", 0, 0, 0);
		
		NPC_CollisionType.Image = edit;
		NPC_CheckBox.Image = edit;
		NumbersPanel.Image = edit;
		TabSwitch.Image = edit;
		SaveButton.Image = edit;
		
		NPC_CollisionType.ImageX = 7*64;
		// Picks the button row from the collision type: 2 + type*16, so type 3 reads row 50.
		NPC_CollisionType.ImageY = 1+gs.npcs.chars[NPC_NPCID.Number].CollisionType*16+1;
		
		NumbersPanel.ImageX  = 10*32;
		
		// The checkbox image shows whether the selected NPC exists.
		if (gs.npcs.chars[NPC_NPCID.Number].Exists)
			NPC_CheckBox.ImageY  = 0;
		else
			NPC_CheckBox.ImageY  = 32/4;
		
		// Source x is 32 on Tab 0 and 96 on Tab 1.
		TabSwitch.ImageX = 16*4*Tab+32;
		
		
		g.graphics.Clear(0, 0, 0);
		
		// Handle Mouse Clicks
		int cmx = g.graphics.GetMouseX();
		int cmy = g.graphics.GetMouseY();
		int cmb = g.graphics.GetMouseButton();
		// floor keeps cells left of or above the origin negative. For example, cmx 100 with PX -40
		// gives floor(140/16) = 8, and a pixel just left of the map gives -1, not 0.
		int Mx = (int) Math.floor((cmx-PX)/16);
		int My = (int) Math.floor((cmy-PY)/16);
		if (g.graphics.GetMouseJustDown()) {
			// Clicks in the top strip clear the type buffer, then go to the active tab. Below the
			// strip on the NPC tab, button 1 moves the selected NPC to the cell and marks it as
			// existing, and button 3 removes it. On the tile tab, button 1 paints Tile_Number and
			// any other button clears the cell to 0. Cells outside the map are ignored.
			if (cmy < 64) {
				g.graphics.SetTypeBuffer("");
				if (Tab == 0)
					NPCTab.HandleClick(cmx, cmy);
				else
					TileTab.HandleClick(cmx, cmy);
			} else if (Tab == 0) {
				if (cmb == 1) {
					gs.npcs.chars[NPC_NPCID.Number].X = Mx;
					gs.npcs.chars[NPC_NPCID.Number].Y = My;
					gs.npcs.chars[NPC_NPCID.Number].Exists = true;
				}
				if (cmb == 3) {
					gs.npcs.chars[NPC_NPCID.Number].Exists = false;
				}
			} else
				if (cmb == 1)
					if (Mx >= 0 && My >= 0 && Mx < gs.map.Width && My < gs.map.Height)
						gs.map.data[Mx+My*gs.map.Width] = Tile_Number.Number;
					else;
				else
					if (Mx >= 0 && My >= 0 && Mx < gs.map.Width && My < gs.map.Height)
						gs.map.data[Mx+My*gs.map.Width] = 0;
					else;
		} if (g.graphics.GetMouseDown() && cmy < 64) {
			// Drags reach the UI only for button 1 inside the top strip.
			if (cmb == 1)
				if (Tab == 0)
					NPCTab.HandleDrag(cmx, cmy);
				else
					TileTab.HandleDrag(cmx, cmy);
		}
		
		// On the NPC tab, this key searches forward from the slot after the selected one, wrapping
		// around, for an existing NPC whose 16-pixel square overlaps the cell under the mouse.
		// Repeated presses therefore cycle through stacked NPCs. The selected slot itself is never
		// tested. If nothing matches, the first slot whose NPC does not exist is selected instead.
		if (g.graphics.IsKeyJustPressed(Keymap.VK_SWIM))
			if (Tab == 0) {
				int op = NPC_NPCID.Number;
				
				boolean noblank = false;
				
				// The modulo wraps the start back to slot 0 when the selected NPC is the last one.
				int p = (op+1) % gs.npcs.chars.length;
				
				while (p != op) {
				
					GameStateNPChar.NPCCharacter npcc = gs.npcs.chars[p];
					if (npcc.Exists && new Rect(Mx*16,My*16,16,16).intersects(new Rect((int)(npcc.X*16),(int)(npcc.Y*16),16,16))) {
						noblank = true;
						NPC_NPCID.Number = p;
						NumbersPanel.Selected = null;
						NPC_NPCID.OnEdit.run();
						break;
					}
					p++;
					if (p >= gs.npcs.chars.length) p = 0;
				}
				
				if (!noblank) {
					for(int p2 = 0; p2 < gs.npcs.chars.length; p2++) {
						if (!gs.npcs.chars[p2].Exists) {
							NPC_NPCID.Number = p2;
							NumbersPanel.Selected = null;
							NPC_NPCID.OnEdit.run();
							break;
						}
					}
				}
				
			}
		
		// Arrow keys scroll the view: 40 down, 38 up, 37 left, 39 right
		if (g.graphics.IsKeyDown(40))
			PY -= DeltaTime*256;
		if (g.graphics.IsKeyDown(38))
			PY += DeltaTime*256;
		
		// Each offset moves opposite to the key: holding right lowers PX, which slides the map
		// left at 256 pixels per second.
		if (g.graphics.IsKeyDown(37))
			PX += DeltaTime*256;
		if (g.graphics.IsKeyDown(39))
			PX -= DeltaTime*256;
		
		
		// Display Map
		gs.RenderBack((int)PX, (int)PY, Time, g.graphics);
		
		// Layer 0, the border, the NPCs and the player are drawn first, so layer 1 covers the
		// characters.
		gs.map.RenderTiles((int)PX, (int)PY, 0, Time, g.graphics);
		// Loops one cell beyond each edge and skips cells inside the map, which leaves a one-tile
		// frame around it.
		for(int xx = -1; xx < gs.map.Width+1; xx++)
			for(int yy = -1; yy < gs.map.Height+1; yy++)
				if (!(new Rect(0,0,gs.map.Width,gs.map.Height).contains(xx, yy)))
					g.graphics.BlitImage(8*4*9, 0, 16, 16, xx*16+(int)PX, yy*16+(int)PY, edit);
		gs.npcs.Render((int)PX, (int)PY, Time, gs, g.graphics);
		
		gs.RenderPC((int)PX, (int)PY, 0, g.graphics, Time);
		
		gs.map.RenderTiles((int)PX, (int)PY, 1, Time, g.graphics);
		
		g.graphics.BlitBCKImage(0,32,16,16,Mx*16+(int)PX, My*16+(int)PY, edit); // Mouse Cursor
		
		
		if (Tab == 0) {
			// The selected NPC gets one cursor frame, and every existing NPC gets another from the
			// same image.
			g.graphics.BlitBCKImage(32,16,16,16,(int)(gs.npcs.chars[NPC_NPCID.Number].X*16)+(int)PX, (int)(gs.npcs.chars[NPC_NPCID.Number].Y*16)+(int)PY, g.graphics.GetImage("Pbm/Cursor.pbm", 0, 0, 0));
			
			for(int p = 0; p < gs.npcs.chars.length; p++) {
				if (gs.npcs.chars[p].Exists)
					g.graphics.BlitBCKImage(32,0,16,16,(int)(gs.npcs.chars[p].X*16)+(int)PX, (int)(gs.npcs.chars[p].Y*16)+(int)PY, g.graphics.GetImage("Pbm/Cursor.pbm", 0, 0, 0));
			}
		}
		
		// Shows the mouse cell coordinates along the bottom edge, with My 64 pixels to the right
		// of Mx.
		DisplayNumber(Mx, 0, g.graphics.GetHeight()-16, g.graphics, edit);
		DisplayNumber(My, 64, g.graphics.GetHeight()-16, g.graphics, edit);
		
		
		// Handle Editor Stuff
		if (Tab == 0) {
			// The hidden tab's selection is cleared so it holds no selected element while the
			// other tab is active.
			TileTab.Selected = null;
			NPCTab.UpdateAndDraw(0, 0, DeltaTime, true, g.graphics);
		} else {
			NPCTab.Selected = null;
			TileTab.UpdateAndDraw(0, 0, DeltaTime, true, g.graphics);
		}
		
		g.graphics.Flush();
	}

	/**
	 * Each digit picks an 8-pixel glyph at (c-'0')*8 and each character advances 9 pixels; a
	 * minus sign, which has no glyph, is left blank. For example, 42 uses glyphs at x=32 and x=16.
	 */
	public static void DisplayNumber(int Number, int x, int y, IGrInDriver graphics, IGrInDriver.IImage edit) {
		int oox = 0;
		// Digits come out most significant first, and a leading minus still takes up one 9-pixel
		// step.
		for( char c : (Number+"").toCharArray()) {
			if (c != '-')
				graphics.BlitImage((c-'0')*8, 48, 8, 16, x+oox, y, edit);
			oox += 9;
		}
	}

}
