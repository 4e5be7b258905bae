/*
 * Base contract for editor widgets: each element keeps bounds relative to its parent, draws itself
 * at a given screen origin, and takes clicks and drags in its own local coordinates.
 */
package evderio.games.editorui;

import gabien.IGrInDriver;

import evderio.Rect;

public abstract class UIElement {
	
	protected Rect Bounds = new Rect(0, 0, 1, 1);
	
	public void SetBounds(Rect r)
	{
		// Builds its own Rect from r's fields, so the element holds no reference to the caller's
		// object.
		Bounds = new Rect(r.x, r.y, r.width, r.height);
	}
	public Rect GetBounds()
	{
		return new Rect(Bounds.x, Bounds.y, Bounds.width, Bounds.height);
	}
	
	public abstract void UpdateAndDraw(int ox, int oy, double DeltaTime, boolean selected, IGrInDriver igd);
	public abstract void HandleClick(int x, int y);
	public void HandleDrag(int x, int y){};
	
}
