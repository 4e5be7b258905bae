/*
 * Replaces the window driver in tests. Blits and Clear do nothing, image sizes come from files
 * read with ImageIO and cached by name, and input comes from public fields that tests set. Flush
 * clears the one-frame flags, so a flag set before a frame is seen for that frame only. The screen
 * size is fixed at 320x240.
 */
package evderio;

import gabien.IGrInDriver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * Test-only IGrInDriver: draws nothing, reads image sizes from the working folder, and lets a test
 * feed the mouse and keys.
 */
public class TestDriver implements IGrInDriver {
	public int MouseX, MouseY, MouseButton;
	public boolean MouseDown, MouseJustDown;
	public String TypeBuffer = "";
	public HashSet<Integer> KeysDown = new HashSet<Integer>();
	public HashSet<Integer> KeysJustPressed = new HashSet<Integer>();
	private HashMap<String, IImage> Images = new HashMap<String, IImage>();

	public IImage GetImage(String name, int r, int g, int b) {
		// computeIfAbsent stores nothing when Load returns null, so a missing file is tried again
		// on every call.
		return Images.computeIfAbsent(name, n -> Load(n));
	}

	private IImage Load(String name) {
		try {
			BufferedImage bi = ImageIO.read(new File(name));
			return new IImage() {
				public int GetWidth() {
					return bi.getWidth();
				}

				public int GetHeight() {
					return bi.getHeight();
				}
			};
		} catch (Exception e) {
			return null;
		}
	}

	public void BlitImage(int srcx, int srcy, int w, int h, int x, int y, IImage image) {
	}

	public void BlitBCKImage(int srcx, int srcy, int w, int h, int x, int y, IImage image) {
	}

	public void Clear(int r, int g, int b) {
	}

	public void Flush() {
		// TypeBuffer is left alone, so typed text stays until the code under test replaces it.
		KeysJustPressed.clear();
		MouseJustDown = false;
	}

	/**
	 * The same size as the window Game.main opens, so screen-point tests match play.
	 */
	public int GetWidth() {
		return 320;
	}

	public int GetHeight() {
		return 240;
	}

	public int GetMouseX() {
		return MouseX;
	}

	public int GetMouseY() {
		return MouseY;
	}

	public int GetMouseButton() {
		return MouseButton;
	}

	public boolean GetMouseDown() {
		return MouseDown;
	}

	public boolean GetMouseJustDown() {
		return MouseJustDown;
	}

	public String GetTypeBuffer() {
		return TypeBuffer;
	}

	public void SetTypeBuffer(String s) {
		TypeBuffer = s;
	}

	public boolean IsKeyDown(int key) {
		return KeysDown.contains(key);
	}

	public boolean IsKeyJustPressed(int key) {
		return KeysJustPressed.contains(key);
	}
}
