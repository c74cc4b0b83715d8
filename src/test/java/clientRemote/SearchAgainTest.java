package clientRemote;

import static clientRemote.Phone.*;
import static org.junit.Assert.*;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.List;

import org.junit.Test;

import com.intel.bluetooth.EmulatorTestsHelper;

public class SearchAgainTest {

	@Test
	public void searchAgainAfterNoServiceListsThePcOnce() throws Exception {
		radio();
		// a device in range that offers no service
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					LocalDevice.getLocalDevice();
					// Keeps this runnable from returning for the rest of the run; any exception is
					// swallowed.
					Thread.sleep(Long.MAX_VALUE);
				} catch (Exception e) {
				}
			}
		});
		start();
		dismiss("SonWii v0.3");
		waitFor("SonWii");
		press("Search");
		assertEquals("The service was not found", dismiss("SonWii - Message"));
		waitFor("SonWii");
		startPc("PC");
		press("Search");
		List list = (List) waitFor("Available computer(s)...");
		// Exactly one entry: the serviceless device from the first search is not listed.
		assertEquals(1, list.size());
		display().commandAction(List.SELECT_COMMAND, list);
		assertEquals("connected", pcRead());
	}
}
