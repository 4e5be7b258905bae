package gabien;

/**
 * Stand-in for the gabien graphics and input library, which no registry serves: only the members
 * evderio calls. Keys are java.awt.event.KeyEvent codes, mouse buttons are 1 (left) and 3 (right).
 */
public interface IGrInDriver {
	public static interface IImage {
		public int GetWidth();

		public int GetHeight();
	}

	/**
	 * Loads a file from the working folder once; null where there is none.
	 */
	public IImage GetImage(String name, int r, int g, int b);

	public void BlitImage(int srcx, int srcy, int w, int h, int x, int y, IImage image);

	public void BlitBCKImage(int srcx, int srcy, int w, int h, int x, int y, IImage image);

	public void Clear(int r, int g, int b);

	/**
	 * Shows the frame and ends the just-pressed flags.
	 */
	public void Flush();

	public int GetWidth();

	public int GetHeight();

	public int GetMouseX();

	public int GetMouseY();

	public int GetMouseButton();

	public boolean GetMouseDown();

	public boolean GetMouseJustDown();

	public String GetTypeBuffer();

	public void SetTypeBuffer(String s);

	public boolean IsKeyDown(int key);

	public boolean IsKeyJustPressed(int key);
}
