/*
 * A numeric field that, while selected, appends one typed digit per frame from the driver's type
 * buffer, resets to zero on backspace, and calls OnEdit when the value actually changes; it always
 * draws the current Number.
 */
package evderio.games.editorui;

import gabien.IGrInDriver;

import evderio.games.EditorGame;

public class UINumberBox extends UIElement {
	public int Number = 0;
	public boolean ReadOnly = false;
	public Runnable OnEdit = new Runnable()
	{
		@Override
		public void run() {
			
		}
	};
	
	@Override
	public void UpdateAndDraw(int ox, int oy, double DeltaTime,
			boolean selected, IGrInDriver igd) {
		if (selected)
		{
			ox += 4;
			int NNum = Number;
			// Only the first character of the buffer is read, and the buffer is emptied every
			// selected frame, so other characters typed in the same frame are dropped.
			String ss = igd.GetTypeBuffer();
			if (ss.length() > 0)
			{
				System.out.println(ss);
				char c = ss.charAt(0);
				if ((c >= '0') && (c <= '9'))
				{
					// Example: Number 12 with '7' typed becomes 127.
					NNum *= 10;
					NNum += c - '0';
				}
			}
			igd.SetTypeBuffer("");
			// Backspace clears the number
			if (igd.IsKeyJustPressed(8))
			{
				NNum = 0;
			}
			int ONum = Number;
			Number = NNum;
			// OnEdit fires only on a real change, so backspace on 0 calls nothing.
			if (NNum != ONum)
				OnEdit.run();
		}
		
		EditorGame.DisplayNumber(Number, ox, oy, igd, igd.GetImage("TileEditor.png", 0, 0, 0));
	}
	
	@Override
	public void HandleClick(int x, int y) {

	}

}
