/*
 * A container that draws an optional background image and then each child at its bounds, offset
 * from the panel's origin. Clicks and drags go to the first child in list order whose bounds
 * contain the point, translated into that child's local coordinates; clicks also record that child
 * as Selected.
 */
package evderio.games.editorui;

import gabien.IGrInDriver;

import java.util.LinkedList;

import evderio.Rect;

public class UIPanel extends UIElement {
	public IGrInDriver.IImage Image;
	public int ImageX;
	public int ImageY;
	
	public UIElement Selected; // Element last clicked; drawn as selected while the panel is
	public LinkedList<UIElement> Elements = new LinkedList<UIElement>();

	@Override
	public void UpdateAndDraw(int ox, int oy, double DeltaTime,
			boolean SELECTED, IGrInDriver igd) {
		if (Image != null)
		igd.BlitImage(ImageX, ImageY, Bounds.width, Bounds.height, ox, oy, Image);
		for (UIElement uie : Elements)
		{
			Rect r = uie.GetBounds();
			// A child is drawn as selected only if it was the last one clicked and this panel is
			// itself drawn as selected.
			uie.UpdateAndDraw(ox + r.x, oy + r.y, DeltaTime, ((Selected == uie) && SELECTED), igd);
		}
	}

	@Override
	public void HandleClick(int x, int y) {
		// Cleared first so that a click on empty space deselects every child.
		Selected = null;
		for (UIElement uie : Elements)
		{
			Rect r = uie.GetBounds();
			if (r.contains(x, y)) {
				Selected = uie;
				uie.HandleClick(x - r.x, y - r.y);
				// Stopping at the first hit means overlapping children are resolved by their
				// position in Elements.
				break;
			}
		}
	}

	@Override
	public void HandleDrag(int x, int y) {
		// Drags reach the child under the point but leave Selected unchanged.
		for (UIElement uie : Elements)
		{
			Rect r = uie.GetBounds();
			if (r.contains(x, y)) {
				uie.HandleDrag(x - r.x, y - r.y);
				break;
			}
		}
	}

}
