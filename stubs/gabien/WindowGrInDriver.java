/*
 * AWT listeners on the event thread record keys, typed characters and mouse state under the
 * driver's own lock, and the game loop reads them through the synchronized getters. Flush copies
 * the off-screen buffer to the canvas and clears the just-pressed key and mouse flags, so each
 * such flag lasts from its event until the next Flush. Images are cached by file name, and a
 * failed load is cached as null.
 */
package gabien;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * Stand-in for the gabien graphics and input library: one AWT window with a frame buffer that
 * implements IGrInDriver.
 */
public class WindowGrInDriver implements IGrInDriver {
	private static class Image implements IImage {
		public BufferedImage Data;

		@Override
		public int GetWidth() {
			return Data.getWidth();
		}

		@Override
		public int GetHeight() {
			return Data.getHeight();
		}
	}

	private BufferedImage Buffer;
	private Graphics2D Pen;
	private Canvas Screen = new Canvas();
	private HashMap<String, Image> Images = new HashMap<String, Image>();
	private HashSet<Integer> KeysDown = new HashSet<Integer>();
	private HashSet<Integer> KeysJustPressed = new HashSet<Integer>();
	private String TypeBuffer = "";
	private int MouseX, MouseY, MouseButton;
	private boolean MouseDown, MouseJustDown;

	public WindowGrInDriver(String title, int width, int height) {
		Buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Pen = Buffer.createGraphics();
		Screen.setPreferredSize(new Dimension(width, height));
		Screen.setFocusTraversalKeysEnabled(false);
		Screen.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				synchronized (WindowGrInDriver.this) {
					KeysDown.add(e.getKeyCode());
					KeysJustPressed.add(e.getKeyCode());
				}
			}

			public void keyReleased(KeyEvent e) {
				synchronized (WindowGrInDriver.this) {
					KeysDown.remove(e.getKeyCode());
				}
			}

			public void keyTyped(KeyEvent e) {
				synchronized (WindowGrInDriver.this) {
					TypeBuffer += e.getKeyChar();
				}
			}
		});
		MouseAdapter ma = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				synchronized (WindowGrInDriver.this) {
					MouseButton = e.getButton();
					MouseDown = true;
					MouseJustDown = true;
					mouseMoved(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				synchronized (WindowGrInDriver.this) {
					MouseDown = false;
				}
			}

			public void mouseMoved(MouseEvent e) {
				synchronized (WindowGrInDriver.this) {
					MouseX = e.getX();
					MouseY = e.getY();
				}
			}

			public void mouseDragged(MouseEvent e) {
				mouseMoved(e);
			}
		};
		Screen.addMouseListener(ma);
		Screen.addMouseMotionListener(ma);
		Frame f = new Frame(title);
		f.add(Screen);
		f.setResizable(false);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		f.pack();
		f.setVisible(true);
		Screen.requestFocus();
	}

	@Override
	public IImage GetImage(String name, int r, int g, int b) {
		if (!Images.containsKey(name)) {
			Image i = null;
			try {
				BufferedImage bi = ImageIO.read(new File(name));
				if (bi != null) {
					i = new Image();
					i.Data = bi;
				}
			} catch (Exception e) {
			}
			Images.put(name, i);
		}
		return Images.get(name);
	}

	@Override
	public void BlitImage(int srcx, int srcy, int w, int h, int x, int y, IImage image) {
		Pen.drawImage(((Image) image).Data, x, y, x + w, y + h, srcx, srcy, srcx + w, srcy + h, null);
	}

	@Override
	public void BlitBCKImage(int srcx, int srcy, int w, int h, int x, int y, IImage image) {
		BlitImage(srcx, srcy, w, h, x, y, image);
	}

	@Override
	public void Clear(int r, int g, int b) {
		Pen.setColor(new Color(r, g, b));
		Pen.fillRect(0, 0, Buffer.getWidth(), Buffer.getHeight());
	}

	@Override
	public synchronized void Flush() {
		Screen.getGraphics().drawImage(Buffer, 0, 0, null);
		KeysJustPressed.clear();
		MouseJustDown = false;
	}

	@Override
	public int GetWidth() {
		return Buffer.getWidth();
	}

	@Override
	public int GetHeight() {
		return Buffer.getHeight();
	}

	@Override
	public synchronized int GetMouseX() {
		return MouseX;
	}

	@Override
	public synchronized int GetMouseY() {
		return MouseY;
	}

	@Override
	public synchronized int GetMouseButton() {
		return MouseButton;
	}

	@Override
	public synchronized boolean GetMouseDown() {
		return MouseDown;
	}

	@Override
	public synchronized boolean GetMouseJustDown() {
		return MouseJustDown;
	}

	@Override
	public synchronized String GetTypeBuffer() {
		return TypeBuffer;
	}

	@Override
	public synchronized void SetTypeBuffer(String s) {
		TypeBuffer = s;
	}

	@Override
	public synchronized boolean IsKeyDown(int key) {
		return KeysDown.contains(key);
	}

	@Override
	public synchronized boolean IsKeyJustPressed(int key) {
		return KeysJustPressed.contains(key);
	}
}
