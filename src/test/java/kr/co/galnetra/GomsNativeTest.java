package kr.co.galnetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import kr.co.galnetra.jni.GomsNative;

/** The effects library's rules on small known NV21 frames (plain JUnit, as the app calls it). */
public class GomsNativeTest {

	final GomsNative fx = new GomsNative();

	/** A 4x2 NV21 frame: luma rows 16 72 128 235 and 235 128 72 16, one chroma pair (u, v). */
	static byte[] frame(int u, int v) {
		// NV21 holds the whole luma plane first, then V before U for each 2x2 block. A 4x2 frame
		// needs 4*2*3/2 = 12 bytes, so the one pair is written twice.
		return new byte[] {16, 72, (byte) 128, (byte) 235, (byte) 235, (byte) 128, 72, 16,
				(byte) v, (byte) u, (byte) v, (byte) u};
	}

	static int grey(int g) {
		// This builds an opaque ARGB grey. g must stay within 0..255, or it spills into the next
		// channel.
		return 0xFF000000 | g << 16 | g << 8 | g;
	}

	/**
	 * Studio-range luma is scaled by 255/219, so 72 gives 56*255/219 = 65, 128 gives 130 and 235
	 * gives 255.
	 */
	static final int[] ROW = {grey(0), grey(65), grey(130), grey(255)}; // row 0 in RGB (BT.601)

	@Test
	public void convertsNv21AndFlips() {
		int[] out = new int[8];
		assertTrue(fx.BaseUmzzal(4, 2, frame(128, 128), out, false, false));
		assertArrayEquals(new int[] {ROW[0], ROW[1], ROW[2], ROW[3], ROW[3], ROW[2], ROW[1], ROW[0]}, out);
		fx.BaseUmzzal(4, 2, frame(128, 128), out, true, false);
		assertArrayEquals(new int[] {ROW[3], ROW[2], ROW[1], ROW[0], ROW[0], ROW[1], ROW[2], ROW[3]}, out);
		// Swapping the rows gives the same array as the mirror above, because row 1 is row 0
		// reversed.
		fx.BaseUmzzal(4, 2, frame(128, 128), out, false, true);
		assertArrayEquals(new int[] {ROW[3], ROW[2], ROW[1], ROW[0], ROW[0], ROW[1], ROW[2], ROW[3]}, out);
		fx.BaseUmzzal(4, 2, frame(128, 255), out, false, false);
		// With luma 128 and V 255, R clamps at 255, G = 130 - 0.813*127 = 27 (0x1B), and B stays
		// 130.
		assertEquals(0xFFFF1B82, out[2]); // V high: red
		fx.BaseUmzzal(4, 2, frame(255, 128), out, false, false);
		// With U 255, B clamps and G = 130 - 0.391*127 = 81 (0x51).
		assertEquals(0xFF8251FF, out[2]); // U high: blue
	}

	@Test
	public void drawsTheDialogsEffectAfterBrightness() {
		int[] out = new int[8];
		// effect 3 (Negative), bright 60 = +25, contrast 10 = neutral
		assertTrue(fx.ImageProcessing(4, 2, frame(128, 128), out, 3, 60, 10, false, false, false, false,
				null, 1, 0, 0, 0, 0, 0, 0));
		// Brightness is applied before the negative: 255 - (65 + 25) = 165, and white 255 + 25
		// clamps before it turns to 0.
		assertArrayEquals(new int[] {grey(230), grey(165), grey(100), grey(0)}, Arrays.copyOf(out, 4));
	}

	@Test
	public void laysTheMaskOverByItsAlpha() {
		// The mask stays 640x480 for a 4x2 frame. Pixel (x, y) reads mask (x*160, y*240), so
		// columns 0-1 land in the blue half and row 1 lands in the half-clear rows.
		int[] mask = new int[640 * 480], out = new int[8];
		for (int y = 0; y < 480; y++) {
			// left half blue, opaque above and half clear below; right half clear
			Arrays.fill(mask, y * 640, y * 640 + 320, y < 240 ? 0xFF0000FF : 0x800000FF);
			// A red of zero alpha leaves the camera as it is.
			Arrays.fill(mask, y * 640 + 320, y * 640 + 640, 0x00FF0000);
		}
		assertTrue(fx.applyFilterEffect(4, 2, frame(128, 128), out, 16, 50, 10, false, false, false, false,
				null, mask, 1, 0, 0, 0, 0, 0, 0));
		// Alpha 0x80 blends (m*128 + cam*127)/255. Over white, R is 127 (0x7F); over 130, B is
		// (255*128 + 130*127)/255 = 192 (0xC0).
		assertArrayEquals(new int[] {0xFF0000FF, 0xFF0000FF, ROW[2], ROW[3], 0xFF7F7FFF, 0xFF4040C0, ROW[1], ROW[0]}, out);
	}

	@Test
	public void showsTheLayerWhereItsMaskIsLight() {
		// Here the layer and its mask are the frame's own size.
		int[] layer = new int[8], mask = new int[8], out = new int[8];
		Arrays.fill(layer, 0xFF00FF00);
		layer[4] = 0x0000FF00; // a clear spot of the layer itself
		// White shows the layer and black shows the camera. A zero alpha counts as none, and grey
		// 0x80 over white gives 127 on R and B.
		int[] weights = {0xFFFFFFFF, 0xFF000000, 0x00FFFFFF, 0xFF808080, 0xFFFFFFFF, 0, 0, 0};
		System.arraycopy(weights, 0, mask, 0, 8);
		assertTrue(fx.applyLayer(4, 2, frame(128, 128), out, 19, 50, 10, false, false, false, false, null, layer, mask));
		assertArrayEquals(new int[] {0xFF00FF00, ROW[1], ROW[2], 0xFF7FFF7F, ROW[3], ROW[2], ROW[1], ROW[0]}, out);
	}

	@Test
	public void stampsTitleTopLeftAndDateBottomRightOfThePictureAsShown() {
		byte[] grey = new byte[640 * 480 * 3 / 2];
		Arrays.fill(grey, (byte) 128);
		int[] out = new int[640 * 480];
		// back camera: the app turns the frame +90, so the shown top left is the frame's bottom left
		fx.ImageProcessing(640, 480, grey, out, 0, 50, 10, false, false, false, true, "TEST", 1, 0, 0, 255, 255, 0, 255);
		assertStamp(out, 0xFF0000FF, 0, 48, 360, 480);
		fx.ImageProcessing(640, 480, grey, out, 0, 50, 10, false, false, true, false, "TEST", 1, 0, 0, 255, 255, 0, 255);
		// The frame's top right strip becomes the bottom right after the +90 turn.
		assertStamp(out, 0xFFFF00FF, 592, 640, 0, 360);
	}

	/** Pixels of the colour are there, and only inside [x0, x1) x [y0, y1) of the frame. */
	static void assertStamp(int[] out, int colour, int x0, int x1, int y0, int y1) {
		int n = 0;
		for (int i = 0; i < out.length; i++) {
			if (out[i] == colour) {
				// This assumes the 640-wide frame used by the stamp test.
				int x = i % 640, y = i / 640;
				assertTrue(x + "," + y, x >= x0 && x < x1 && y >= y0 && y < y1);
				n++;
			}
		}
		// The stamp has to be drawn, not merely absent from the wrong places.
		assertTrue(n > 50);
	}
}
