/*
 * Runs one phone session as steps s1 to s9, sorted by name. They share one MIDlet, the Phone.pc
 * queue and pcStack, and each step depends on the screen that the step before left current. s7 to
 * s9 restart the MIDlet with startAgain and use stopPc to take PCs out of range.
 */
package clientRemote;

import static clientRemote.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A phone without the sensor and one PC stand-in in range, from start to exit and a start again.
 * The steps run in order, each from where the last one left the phone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchTest {

	/**
	 * Stack of the PC started before the steps, kept so s8 can take that PC out of range.
	 */
	private static Object pcStack;

	@BeforeClass
	public static void startPhoneAndPc() throws Exception {
		// Must come first, so the phone and the threads the MIDlet starts use this thread's
		// emulated device.
		radio();
		pcStack = startPc("PC");
		start();
	}

	@Test
	public void s1StartShowsSplashThenMainForm() throws Exception {
		Alert splash = (Alert) waitFor("SonWii v0.3");
		assertNotNull(splash.getImage());
		dismiss("SonWii v0.3");
		Form main = (Form) waitFor("SonWii");
		assertEquals("Welcome to SonWii.\n\n", ((StringItem) main.get(0)).getText());
		// This class sets no sensor.acceleration property, unlike MotionTest, which sees
		// "successfully detected".
		assertTrue(((StringItem) main.get(1)).getText().contains("could not be accessed"));
		assertTrue(((StringItem) main.get(2)).getText().startsWith("1. Please start listening"));
		// command throws an AssertionError when no command has the label, so these lines check
		// that Search and Exit exist.
		command(main, "Search");
		command(main, "Exit");
	}

	@Test
	public void s2CancelEndsTheInquiry() throws Exception {
		press("Search");
		Form searching = (Form) waitFor("Searching...");
		assertTrue(searching.get(0) instanceof Gauge);
		// Cancel is pressed while the inquiry is still running.
		Thread.sleep(500);
		press("Cancel");
		waitFor("SonWii");
		// a search left running would list the PC once the two-second inquiry is over
		Thread.sleep(3000);
		assertEquals("SonWii", current().getTitle());
	}

	@Test
	public void s3SearchListsThePcOnce() throws Exception {
		press("Search");
		List list = (List) waitFor("Available computer(s)...");
		assertEquals(1, list.size());
		// The entry carries the device's name, not the service name "PC" given to startPc.
		assertTrue(list.getString(0).startsWith("EmuDevice"));
		assertNotNull(list.getImage(0));
	}

	@Test
	public void s4SelectingThePcConnects() throws Exception {
		// The list from s3 is still current, so SELECT picks its one entry, the PC.
		display().commandAction(List.SELECT_COMMAND, current());
		assertEquals("connected", pcRead());
		// waitFor(null) waits for the untitled canvas; its Exit command is needed by s6.
		command(waitFor(null), "Exit");
	}

	@Test
	public void s5KeysReachThePc() throws Exception {
		Canvas canvas = (Canvas) current();
		// names and codes run in step, index i matching index i; the canvas maps the game keys UP
		// to FIRE to the device's own key codes.
		String[] names = { "KEY_NUM0", "KEY_NUM1", "KEY_NUM2", "KEY_NUM3", "KEY_NUM4", "KEY_NUM5",
				"KEY_NUM6", "KEY_NUM7", "KEY_NUM8", "KEY_NUM9", "KEY_STAR", "KEY_POUND",
				"UP", "DOWN", "LEFT", "RIGHT", "FIRE" };
		int[] codes = { Canvas.KEY_NUM0, Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3,
				Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8,
				Canvas.KEY_NUM9, Canvas.KEY_STAR, Canvas.KEY_POUND, canvas.getKeyCode(Canvas.UP),
				canvas.getKeyCode(Canvas.DOWN), canvas.getKeyCode(Canvas.LEFT),
				canvas.getKeyCode(Canvas.RIGHT), canvas.getKeyCode(Canvas.FIRE) };
		for (int i = 0; i < codes.length; i++) {
			// Each key yields three lines in order, such as key_press|KEY_NUM0,
			// key_repeat|KEY_NUM0 and key_release|KEY_NUM0.
			display().keyPressed(codes[i]);
			display().keyRepeated(codes[i]);
			display().keyReleased(codes[i]);
			assertEquals("key_press|" + names[i], pcRead());
			assertEquals("key_repeat|" + names[i], pcRead());
			assertEquals("key_release|" + names[i], pcRead());
		}
		// a key that is none of them sends nothing: the next line is the 5 pressed after it
		display().keyPressed('a');
		display().keyReleased('a');
		display().keyPressed(Canvas.KEY_NUM5);
		assertEquals("key_press|KEY_NUM5", pcRead());
	}

	@Test
	public void s6ExitOnTheCanvasSendsClose() throws Exception {
		press("Exit");
		assertEquals("close", pcRead());
		assertTrue(ended());
	}

	@Test
	public void s7SearchAfterAStartAgainReconnects() throws Exception {
		startAgain();
		dismiss("SonWii v0.3");
		waitFor("SonWii");
		// Drops any queued lines so the next reads come from this search.
		pc.clear();
		press("Search");
		// the earlier connection is closed first, then the known URL opened: no search
		assertEquals("close", pcRead());
		assertEquals("connected", pcRead());
		waitFor(null);
	}

	@Test
	public void s8ReconnectToAPcGoneShowsOutOfReach() throws Exception {
		// Exits the canvas left by s7, closing the link before the PC goes away.
		press("Exit");
		assertEquals("close", pcRead());
		stopPc(pcStack);
		// The restarted MIDlet still tries the earlier PC's URL, now out of range.
		startAgain();
		dismiss("SonWii v0.3");
		waitFor("SonWii");
		press("Search");
		assertEquals("Server out of reach.", dismiss("SonWii - Message"));
		waitFor("SonWii");
	}

	@Test
	public void s9SelectingAPcGoneShowsTheErrorAndTheListAgain() throws Exception {
		// A second PC under another name, listed and then stopped before it is selected.
		Object gone = startPc("PC2");
		press("Search");
		List list = (List) waitFor("Available computer(s)...");
		stopPc(gone);
		display().commandAction(List.SELECT_COMMAND, list);
		assertTrue(dismiss("SonWii - Message").startsWith("There was the following error:"));
		// After the error, the very same List object is current again; no new search is made.
		assertSame(list, waitFor("Available computer(s)..."));
	}
}
