package clientRemote;

import static clientRemote.Phone.*;
import static org.junit.Assert.*;

import javax.bluetooth.LocalDevice;

import org.junit.Test;

import com.intel.bluetooth.EmulatorTestsHelper;

public class NoServiceTest {

	@Test
	public void searchFindingNoSerialServiceSaysSo() throws Exception {
		radio();
		// a device in range that offers no service
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					LocalDevice.getLocalDevice();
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
	}
}
