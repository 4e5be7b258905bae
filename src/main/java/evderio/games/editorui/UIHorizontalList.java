package evderio.games.editorui;

import gabien.IGrInDriver;

import evderio.Rect;

public class UIHorizontalList extends UIPanel {
	
	public UIHorizontalList()
	{
		// Field initializers run before this body, so SCROLLBAR already exists here even though it
		// is declared further down.
		Elements.add(SCROLLBAR);
	}
	
	public int SelectedItem = 0;
	public Runnable OnChange;
	
	public UIScrollbar SCROLLBAR = new UIScrollbar();
	public int ScrollbarScale = 4;
	
	public static interface ListEntry
	{
		// Return true if this entry is equal to that entry.
		public boolean IsEqualTo(ListEntry B);
		// By default, things get drawn at their center.
		public void Draw(int x, int y, double DeltaTime, IGrInDriver igd);
		
	}
	public ListEntry[] Types = null;
	
	@Override
	public void UpdateAndDraw(int ox, int oy, double DeltaTime,
			boolean selected, IGrInDriver igd) {
		// roomneeded is the number of entries that don't fit, at one per 32 pixels. Types must be
		// set before the first draw.
		int roomneeded = (Types.length);
		roomneeded -= Bounds.width / 32;
		if (roomneeded < 0)
			roomneeded = 0;
		// Each hidden entry adds ScrollbarScale pixels of travel. The extra 16 is the thumb width.
		// For example, 10 entries in 160 pixels leaves 5 hidden, giving a bar 36 wide whose Value
		// reaches 20, which is an offset of 5.
		SCROLLBAR.SetBounds(new Rect(0, Bounds.height - 16, roomneeded * ScrollbarScale + 16, 16));
		IGrInDriver.IImage edit = igd.GetImage("TileEditor.png", 0, 0, 0);
		// The last column is clipped to the pixels left, so widths that aren't a multiple of 32
		// still get filled.
		for (int px = 0; px < Bounds.width; px += 32)
		{
			int remaining = Bounds.width - px;
			if (remaining > 32)
				remaining = 32;
			// Draw the background
			igd.BlitImage(224, 0, remaining, 16, ox + px, oy + 0, edit);
			igd.BlitImage(224, 0, remaining, 16, ox + px, oy + 16, edit);
			igd.BlitImage(224, 0, remaining, 32, ox + px, oy + 32, edit);
		}
		
		// Time to draw the elements themselves.
		for (int p = 0; p < Bounds.width / 32; p++)
		{
			// Value is in scrollbar pixels, so dividing by ScrollbarScale turns it into an entry
			// offset.
			int i = p + (SCROLLBAR.Value / ScrollbarScale);
			if (i >= Types.length)
				break;
			if (i < 0)
				continue;
			if (i == SelectedItem)
			{
				igd.BlitImage(256, 0, 32, 16, 32 * p + ox, oy + 0, edit);
				igd.BlitImage(256, 0, 32, 16, 32 * p + ox, oy + 16, edit);
				igd.BlitImage(256, 0, 32, 32, 32 * p + ox, oy + 32, edit);
			}
			
			Types[i].Draw(ox + 16 + 32 * p, oy + 24, DeltaTime, igd);
		}
		
		super.UpdateAndDraw(ox, oy, DeltaTime, selected, igd);
	}

	@Override
	public void HandleClick(int x, int y) {
		// The bottom 16 rows belong to the scrollbar and are passed on through the panel. Anything
		// above that picks the entry in the clicked column; the partial column at the right edge
		// draws no entry and picks none.
		if (y < Bounds.height - 16)
		{
			if (x / 32 >= Bounds.width / 32)
				return;
			int i = (x / 32) + (SCROLLBAR.Value / ScrollbarScale);
			if (i < 0)
				return;
			if (i >= Types.length)
				return;
			SelectedItem = i;
			// OnChange must be set, and it runs even if the same entry is clicked again.
			OnChange.run();
		}
		else
		{
			super.HandleClick(x, y);
		}
	}
	
}
