/*
 * Drives the Komplex MIDlet inside the headless emulator and checks what it puts on the
 * 176-pixel-wide screen. The MIDlet is started once, in start, and each test then reads or changes
 * its shared state: canvas frame count, ticker thread and startTime. waitFor polls a condition and
 * fails after about five seconds. The tests run in name order, so the quit test comes last.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

// The MIDlet as the emulator starts it, headless; the tests run in name order, quit last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KomplexTest {
	static Komplex m;

	@BeforeClass
	public static void start() {
		Headless.main(new String[] {"--appclassloader", "system", "Komplex"});
		m = (Komplex) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException {
		// The loop allows 100 checks 50 ms apart; the assertTrue fails the test once the condition
		// is still false on the 101st check.
		for (int i = 0; !c.getAsBoolean(); i++) {
			assertTrue(i < 100);
			Thread.sleep(50);
		}
	}

	@Test
	public void aStartShowsCanvasAndRunsTicker() throws Exception {
		waitFor(() -> display().getCurrent() == m.canvas);
		assertNotNull(m.blob);
		for (int i = 0; i < m.scenes.length; i++) assertNotNull(m.scenes[i]);
		int frames = m.canvas.frames;
		waitFor(() -> m.canvas.frames > frames + 2);
	}

	static int[] screen(int y, int height) {
		int[] rgb = new int[176 * height];
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 176, 0, y, 176, height);
		return rgb;
	}

	// Every glyph row r gets its own colour, blue with r in the red and green nibbles; rows
	// 192..219 hold neither text nor blobs, so there the backdrop shows strip rows 0..27. Above
	// them the white text and blobs are drawn over it.
	@Test
	public void bScrollerIsTextScreenBackdrop() throws Exception {
		Image font = Image.createImage(320, 160);
		Graphics g = font.getGraphics();
		for (int y = 0; y < 160; y++) {
			// Row y gets r = y % 32; y = 50 gives r = 18, so red 0x22, green 0x11 and blue 0xff.
			g.setColor((y % 32 & 15) * 0x110000 | (y % 32 >> 4) * 0x1100 | 0xff);
			g.drawLine(0, y, 319, y);
		}
		m.scroller.init(font);
		// Moves the MIDlet's clock 21 s into its run.
		m.startTime = System.currentTimeMillis() - 21000;
		waitFor(() -> {
			int[] p = screen(192, 28);
			int shifts = 0;
			for (int x = 0; x < 176; x++) {
				// Reverses the colour code: red nibble + 16 * green nibble gives back the glyph
				// row r.
				int first = (p[x] >> 16 & 15) + 16 * (p[x] >> 8 & 15);
				for (int y = 0; y < 28; y++) {
					int c = p[y * 176 + x];
					if ((c & 0xff) != 0xff || (c >> 16 & 15) + 16 * (c >> 8 & 15) != (first + y) % 32) return false;
				}
				// Records each column's starting row; more than one bit set means the columns are
				// shifted differently.
				shifts |= 1 << first;
			}
			boolean white = false;
			for (int c : screen(0, 192)) white |= (c & 0xffffff) == 0xffffff;
			return white && Integer.bitCount(shifts) > 1;
		});
	}

	@Test
	public void cSixthSceneShowsAt110To120Seconds() throws Exception {
		m.startTime = System.currentTimeMillis() - 112000;
		waitFor(() -> (screen(100, 1)[88] & 0xffffff) == 0xff00ff);
	}

	@Test
	public void dPauseEndsTicker() throws Exception {
		Thread ticker = m.ticker;
		MIDletBridge.getMIDletAccess(m).pauseApp();
		ticker.join(2000);
		assertFalse(ticker.isAlive());
		MIDletBridge.getMIDletAccess(m).startApp();
		waitFor(() -> display().getCurrent() == m.canvas && m.ticker.isAlive());
	}

	@Test
	public void zRightSoftKeyQuits() throws Exception {
		// The left soft key (-6) must leave the ticker running; only -7 quits.
		display().keyPressed(-6);
		Thread.sleep(300);
		assertTrue(m.ticker.isAlive());
		display().keyPressed(-7);
		waitFor(() -> m.ticker == null && MIDletBridge.getMIDletContext(m) == null);
		// An unchanged frame count afterwards shows that painting has stopped.
		int frames = m.canvas.frames;
		Thread.sleep(300);
		assertEquals(frames, m.canvas.frames);
	}
}
