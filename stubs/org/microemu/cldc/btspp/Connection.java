package org.microemu.cldc.btspp;

import java.io.IOException;

import org.microemu.microedition.io.ConnectionImplementation;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in for the host's Bluetooth link: MicroEmulator's JSR-82 module is not served, so its
 * Connector reaches this class for btspp:// URLs, which are handed on to BlueCove.
 */
public class Connection implements ConnectionImplementation {

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
		throws IOException
	{
		return MicroeditionConnector.open(name, mode, timeouts);
	}
}
