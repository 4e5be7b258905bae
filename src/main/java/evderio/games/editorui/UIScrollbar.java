/*
 * A horizontal scrollbar whose Value is the thumb's pixel offset along the track, set only by
 * dragging; the owning list divides Value by its scale to get a scroll position.
 */
package evderio.games.editorui;

import gabien.IGrInDriver;

public class UIScrollbar extends UIElement {
	public int Value = 0;

	@Override
	public void UpdateAndDraw(int ox, int oy, double DeltaTime,
			boolean selected, IGrInDriver igd) {
		
		IGrInDriver.IImage ii = igd.GetImage("TileEditor.png", 0, 0, 0);
		// Background
		for (int p = 0; p < Bounds.width; p++)
			igd.BlitImage(174, 0, 1, 16, ox + p, oy, ii);
		
		// Scrollbar left/right
		igd.BlitImage(172, 0, 2, 16, ox, oy, ii);
		igd.BlitImage(172, 0, 2, 16, ox + Bounds.width - 2, oy, ii);
		
		// Scrollbar itself
		igd.BlitImage(160, 0, 12, 12, ox + Value + 2, oy + 2, ii);
	}

	@Override
	public void HandleClick(int x, int y) {

	}
	@Override
	public void HandleDrag(int x, int y) {
		// Shifts the drag point 8 pixels left, then clamps to 0..width-16, which keeps the
		// 12-pixel thumb drawn at Value+2 inside the end caps; e.g. width 48: x 30 gives 22, x 60
		// gives 32.
		Value = x - 4 - 4;
		if (Value < 0)
			Value = 0;
		if (Value > Bounds.width - 16)
			Value = Bounds.width - 16;
	}

}
