// Small replacement for the Nokia UI API's DirectGraphics, which no registry serves: reads
// and draws 4444 ARGB pixels through a MIDP Graphics of the emulator.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics {
	public static final int TYPE_USHORT_4444_ARGB = 4444;

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	// Reads the pixels of the image behind the Graphics, which the emulator's Graphics hands out
	// by getImage; it is called by reflection, as a MIDlet's class loader has its own copy of the
	// emulator's types.
	public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
		int[] argb = new int[width * height];
		try {
			Image image = (Image) g.getClass().getMethod("getImage", new Class[0]).invoke(g, new Object[0]);
			image.getRGB(argb, 0, width, x, y, width, height);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
		for (int row = 0; row < height; row++)
			for (int col = 0; col < width; col++) {
				int c = argb[row * width + col];
				pixels[offset + row * scanlength + col] = (short) (((c >>> 16) & 0xf000) | ((c >>> 12) & 0x0f00) | ((c >>> 8) & 0x00f0) | ((c >>> 4) & 0x000f));
			}
	}

	// Draws the pixels, within the clip; without transparency each is opaque. Only manipulation 0
	// is called.
	public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
		int[] argb = new int[width * height];
		for (int row = 0; row < height; row++)
			for (int col = 0; col < width; col++) {
				int p = pixels[offset + row * scanlength + col] & 0xffff;
				if (!transparency) p |= 0xf000;
				argb[row * width + col] = ((p & 0xf000) * 0x11000) | ((p & 0x0f00) * 0x1100) | ((p & 0x00f0) * 0x110) | ((p & 0x000f) * 0x11);
			}
		g.drawImage(Image.createRGBImage(argb, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
	}
}
