package evderio.games.editorui;

import gabien.IGrInDriver;

public class UIButton extends UIElement {
	public IGrInDriver.IImage Image;
	public int ImageX;
	public int ImageY;
	
	public Runnable OnClick;
	
	public double PressedTime = 0;
	
	@Override
	public void UpdateAndDraw(int ox, int oy, double DeltaTime, boolean selected,
			IGrInDriver igd) {
		// The image is drawn shifted down for a short time after a click
		if (PressedTime > 0)
			PressedTime -= DeltaTime;
		
		igd.BlitImage(ImageX, ImageY, Bounds.width, Bounds.height, ox, oy + ((PressedTime > 0) ? 4 : 0), Image);
	}

	@Override
	public void HandleClick(int x, int y) {
		// OnClick must be set before the first click, as it is run without a null check.
		OnClick.run();
		// The half-second press is counted down by DeltaTime in UpdateAndDraw, and the image sits
		// 4 pixels lower until it runs out.
		PressedTime = 0.5;
	}

}
