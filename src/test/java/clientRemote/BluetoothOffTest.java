/*
 * Starts the MIDlet with no emulated radio set up and checks that an alert beginning "Can't
 * initialize bluetooth:" appears.
 */
package clientRemote;

import static clientRemote.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class BluetoothOffTest {

	@Test
	public void startWithoutBluetoothSaysItCantInitialize() throws Exception {
		// no radio(): BlueCove finds no stack on this machine
		start();
		String text = "";
		// Polls every 50 ms, up to 200 times (about ten seconds); any screen but an Alert counts
		// as empty text.
		for (int i = 0; i < 200 && !text.startsWith("Can't"); i++) {
			Thread.sleep(50);
			text = current() instanceof Alert ? ((Alert) current()).getString() : "";
		}
		assertTrue(text, text.startsWith("Can't initialize bluetooth:"));
	}
}
