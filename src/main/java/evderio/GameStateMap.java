/*
 * Keeps the tile grid as a row-major int array, where cell (x, y) is data[x + y*Width]. The grid
 * is read from and written to an indexed bitmap. Each cell's value/16 picks a block type, which
 * draws the cell and which the physics engine queries; value%16 is passed along as the subtype.
 */
package evderio;

import gabien.IGrInDriver;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import evderio.blocks.BasicBlockType;
import evderio.blocks.DirectionBlockType;
import evderio.blocks.FilterBlockType;
import evderio.blocks.ItemBlockType;
import evderio.blocks.SpikesBlockType;
import evderio.blocks.SpongeBlockType;

/**
 * The tile map. Each cell holds Type*16+Subtype, and the map is kept as an 8-bit palette bitmap
 * whose pixel indices are the cells.
 */
public class GameStateMap {
    public int Width;
    public int Height;
    public int[] data;
    // Indexed by tile type; null is air.
    public BasicBlockType[] blocktypes = new BasicBlockType[16];

    /**
     * Only types 2, 4, 6, 8, 10 and 14 get an object; every other type is air. For example, 6*16+1
     * = 97 is type 6, subtype 1.
     */
    public GameStateMap() {
        blocktypes[2] = new BasicBlockType();
        blocktypes[4] = new FilterBlockType();
        blocktypes[6] = new DirectionBlockType();
        blocktypes[8] = new SpikesBlockType();
        blocktypes[10] = new SpongeBlockType();
        blocktypes[14] = new ItemBlockType();
    }

    public void LoadBitmap(InputStream is) throws IOException {
        WritableRaster r = ImageIO.read(is).getRaster();
        Width = r.getWidth();
        Height = r.getHeight();
        // Passing null makes getPixels allocate the array: one int per pixel for a single-band
        // indexed image, holding the palette index.
        data = r.getPixels(0, 0, Width, Height, (int[]) null);
    }

    public void SaveBitmap(OutputStream os) throws IOException {
        // Byte-indexed pixels hold 0..255, which is enough for types and subtypes up to 15. The
        // data is written as BMP, and ImageIO.read identifies the format from the bytes rather
        // than the file name.
        BufferedImage bi = new BufferedImage(Width, Height, BufferedImage.TYPE_BYTE_INDEXED);
        bi.getRaster().setPixels(0, 0, Width, Height, data);
        ImageIO.write(bi, "bmp", os);
    }

    /**
     * MainGame calls pass 0 before drawing the NPCs and the player, and pass 1 after them.
     */
    public void RenderTiles(int ox, int oy, int pass, double Time, IGrInDriver igd) {
        for (int y = 0; y < Height; y++)
            for (int x = 0; x < Width; x++) {
                BasicBlockType bt = blocktypes[data[x + y * Width] / 16];
                if (bt != null)
                    bt.Draw(pass, ox + x * 16, oy + y * 16, data[x + y * Width] % 16, igd, Time);
            }
    }
}
