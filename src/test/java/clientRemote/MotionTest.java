package clientRemote;

import static clientRemote.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MotionTest {

	@Test
	public void accelerometerReadingsReachThePcAsTheyChange() throws Exception {
		System.setProperty("microedition.sensor.version", "1.0");
		// The accelerometer stub rereads this property at each reading, so the first motion line
		// is motion|12|-3|980.
		System.setProperty("sensor.acceleration", "12,-3,980");
		radio();
		Object pcStack = startPc("PC");
		start();
		dismiss("SonWii v0.3");
		Form main = (Form) waitFor("SonWii");
		assertTrue(((StringItem) main.get(1)).getText().contains("successfully detected"));
		press("Search");
		display().commandAction(List.SELECT_COMMAND, waitFor("Available computer(s)..."));
		assertEquals("connected", pcRead());
		assertEquals("motion|12|-3|980", pcRead());
		System.setProperty("sensor.acceleration", "-7,0,5");
		String line;
		// Lines holding the old values may still be queued when the property changes, so they are
		// skipped until a different line arrives.
		do {
			line = pcRead();
		} while (line.equals("motion|12|-3|980"));
		assertEquals("motion|-7|0|5", line);
		// a broken link gives one alert, not a new one at each reading
		stopPc(pcStack);
		assertTrue(dismiss("SonWii - Message").startsWith("error keys"));
		Thread.sleep(500);
		// Half a second after the alert is dismissed, the untitled canvas is still current, so no
		// second alert has come.
		assertNull(current().getTitle());
	}
}
