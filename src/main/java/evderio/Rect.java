package evderio;

import java.awt.Rectangle;

/**
 * A rectangle in pixels.
 */
public class Rect extends Rectangle {

    public Rect(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * The side of this rectangle that r touches, the one with the smallest overlap: 0 left,
     * 1 right, 2 top, 3 bottom.
     */
    public int StruckSide(Rect r) {
        int[] overlap = {r.x + r.width - x, x + width - r.x, r.y + r.height - y, y + height - r.y};
        int side = 0;
        for (int s = 1; s < 4; s++)
            if (overlap[s] < overlap[side])
                side = s;
        return side;
    }
}
