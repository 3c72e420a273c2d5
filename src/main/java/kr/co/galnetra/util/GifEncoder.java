package kr.co.galnetra.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 움짤(GIF89a) 인코더
 * <p>
 * start, then setRepeat/setDelay, addFrame for each frame, finish. Each frame gets its own
 * 256-colour palette from NeuQuantizer: the first one is the global colour table, the later ones
 * are local colour tables. The pixel data is LZW-compressed by LzwEncoder.
 * </p>
 */
public class GifEncoder
{
	// 256 colours: 8 bits per index, and the table size field of the GIF holds 8 - 1
	private static final int COLOR_DEPTH = 8;

	/**
	 * This is the table size field: 2^(7+1) = 256 entries. It is also written as the colour
	 * resolution in the screen descriptor.
	 */
	private static final int PALETTE_SIZE = 7;

	// NeuQuantizer samples every 10th pixel, which keeps the palette good and the learning quick
	private static final int SAMPLE = 10;

	/**
	 * The stream belongs to the caller; nothing here closes it.
	 */
	private OutputStream	out;

	private boolean			firstFrame	= true;

	private int				width;

	private int				height;

	// -1 writes no loop block (played once); 0 loops forever
	private int				repeat		= -1;

	// frame delay in 1/100 s
	private int				delay		= 0;

	/**
	 * Writes the GIF header to os; the stream stays open and finish only flushes it.
	 */
	public void start(OutputStream os)
	{
		out = os;
		firstFrame = true;
		try
		{
			// Only the header goes out here. The screen descriptor waits for the first frame,
			// which gives the size. IO errors here and in the other public methods are printed and
			// dropped, so callers learn of none.
			writeString("GIF89a");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Number of times the GIF plays after the first; 0 loops forever. Set before the first frame.
	 */
	public void setRepeat(int iter)
	{
		repeat = iter;
	}

	/**
	 * Delay after each frame in milliseconds, stored in the GIF's unit of 1/100 s.
	 */
	public void setDelay(int ms)
	{
		// For example, 300 ms is stored as 30, 5 ms rounds to 1, and 4 ms rounds to 0.
		delay = Math.round(ms / 10.0f);
	}

	/**
	 * The first frame sets the picture size; the later frames have the same size.
	 */
	public void addFrame(Bitmap image)
	{
		try
		{
			if (firstFrame)
			{
				width = image.getWidth();
				height = image.getHeight();
			}

			byte[] rgb = getPixels(image);

			// rgb holds 3 bytes per pixel, so a 480 x 660 frame gives 950400.
			NeuQuantizer quantizer = new NeuQuantizer(rgb, rgb.length, SAMPLE);
			byte[] colorTab = quantizer.quantize();

			// The quantizer learned the bytes in R, G, B order, so findNearest takes them in that
			// order and the colour table is already in the GIF's R, G, B order.
			byte[] indexedPixels = new byte[width * height];
			// k moves 3 bytes for each pixel that i moves.
			for (int i = 0, k = 0; i < indexedPixels.length; i++)
			{
				int r = rgb[k++] & 0xff;
				int g = rgb[k++] & 0xff;
				int b = rgb[k++] & 0xff;
				indexedPixels[i] = (byte) quantizer.findNearest(r, g, b);
			}

			// GIF order: the screen descriptor, the global table, then the loop block. All of
			// these come before the first frame's control and image blocks.
			if (firstFrame)
			{
				writeLogicalScreenDescriptor();
				writeColorTable(colorTab);
				if (repeat >= 0)
				{
					writeNetscapeExt();
				}
			}
			writeGraphicControlExt();
			writeImageDescriptor();
			// The first frame's table already went out as the global one. Each later frame writes
			// its own table right after its image descriptor, as a local table.
			if (!firstFrame)
			{
				writeColorTable(colorTab);
			}
			new LzwEncoder(width, height, indexedPixels, COLOR_DEPTH).writeImageData(out);
			// This flag is cleared only once the whole frame is out, so an IOException leaves it
			// set.
			firstFrame = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the trailer and flushes; the caller closes its stream.
	 */
	public void finish()
	{
		try
		{
			out.write(0x3b); // trailer
			out.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// width x height pixels as R, G, B bytes
	private byte[] getPixels(Bitmap image)
	{
		int[] argb = new int[width * height];
		// The stride equals width, so rows are packed with no gap between them.
		image.getPixels(argb, 0, width, 0, 0, width, height);
		byte[] rgb = new byte[argb.length * 3];
		int k = 0;
		for (int pixel : argb)
		{
			// Alpha is dropped, and only R, G and B are kept.
			rgb[k++] = (byte) ((pixel >> 16) & 0xff);
			rgb[k++] = (byte) ((pixel >> 8) & 0xff);
			rgb[k++] = (byte) (pixel & 0xff);
		}
		return rgb;
	}

	private void writeLogicalScreenDescriptor() throws IOException
	{
		writeShort(width);
		writeShort(height);
		// global colour table, colour resolution 8 bits, unsorted, table of 2^(7+1) entries
		out.write(0x80 | (PALETTE_SIZE << 4) | PALETTE_SIZE);
		out.write(0); // background colour index
		out.write(0); // pixel aspect ratio: none given
	}

	// NETSCAPE2.0 application extension: the loop count
	private void writeNetscapeExt() throws IOException
	{
		out.write(0x21); // extension introducer
		out.write(0xff); // application extension label
		out.write(11); // block size
		writeString("NETSCAPE2.0");
		out.write(3); // sub-block size
		out.write(1); // loop sub-block id
		// A repeat of 0 is written as 0x00 0x00, which means loop forever.
		writeShort(repeat);
		out.write(0); // block terminator
	}

	private void writeGraphicControlExt() throws IOException
	{
		out.write(0x21); // extension introducer
		out.write(0xf9); // graphic control label
		out.write(4); // block size
		out.write(0); // no disposal given, no user input, no transparent colour
		// For example, 30 is written as 0x1E 0x00.
		writeShort(delay);
		out.write(0); // transparent colour index (unused)
		out.write(0); // block terminator
	}

	private void writeImageDescriptor() throws IOException
	{
		out.write(0x2c); // image separator
		writeShort(0); // left
		writeShort(0); // top
		writeShort(width);
		writeShort(height);
		if (firstFrame)
		{
			out.write(0); // uses the global colour table
		}
		else
		{
			// local colour table, not interlaced, unsorted, table of 2^(7+1) entries
			out.write(0x80 | PALETTE_SIZE);
		}
	}

	private void writeColorTable(byte[] colorTab) throws IOException
	{
		// NeuQuantizer always gives 256 entries, 768 bytes: the 2^(7+1) the size field tells
		out.write(colorTab, 0, colorTab.length);
	}

	// 16-bit value, little-endian
	private void writeShort(int value) throws IOException
	{
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}

	private void writeString(String s) throws IOException
	{
		for (int i = 0; i < s.length(); i++)
		{
			// Only the low 8 bits of each char are written. The strings passed here are ASCII.
			out.write((byte) s.charAt(i));
		}
	}
}
