import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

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
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void aStartShowsCanvasAndRunsTicker() throws Exception {
		waitFor(() -> display().getCurrent() == m.canvas);
		assertNotNull(m.blob);
		for (int i = 0; i < m.scenes.length; i++) assertNotNull(m.scenes[i]);
		int frames = m.canvas.frames;
		waitFor(() -> m.canvas.frames > frames + 2);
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
		display().keyPressed(-6);
		Thread.sleep(300);
		assertTrue(m.ticker.isAlive());
		display().keyPressed(-7);
		waitFor(() -> m.ticker == null && MIDletBridge.getMIDletContext(m) == null);
		int frames = m.canvas.frames;
		Thread.sleep(300);
		assertEquals(frames, m.canvas.frames);
	}
}
