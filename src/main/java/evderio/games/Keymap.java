/*
 * Holds the swim key, Z, used by play mode and the editor.
 */
package evderio.games;

import java.awt.event.KeyEvent;

public class Keymap {
	public static final int VK_SWIM = KeyEvent.VK_Z;
}
