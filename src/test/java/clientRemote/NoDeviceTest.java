/*
 * With no other emulated device, Search gives a no-devices alert and then the main form again, and
 * Exit ends the MIDlet.
 */
package clientRemote;

import static clientRemote.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class NoDeviceTest {

	@Test
	public void searchWithNothingInRangeSaysSoThenExitEnds() throws Exception {
		radio();
		start();
		dismiss("SonWii v0.3");
		waitFor("SonWii");
		press("Search");
		assertEquals("No devices in range.", dismiss("SonWii - Message"));
		waitFor("SonWii");
		press("Exit");
		assertTrue(ended());
	}
}
