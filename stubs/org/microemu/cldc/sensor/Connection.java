package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the host's JSR-256 support: MicroEmulator's Connector reaches this class for
 * sensor: URLs and it opens the simulated accelerometer.
 */
public class Connection implements ConnectionImplementation, SensorConnection {

	private boolean closed;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
		throws IOException
	{
		if (!name.equals(Accelerometer.INFO.getUrl())) {
			throw new ConnectionNotFoundException("No such sensor: " + name);
		}
		return new Connection();
	}

	public Data[] getData(int bufferSize) throws IOException {
		if (closed) {
			throw new IOException("Sensor connection closed");
		}
		return Accelerometer.INFO.read();
	}

	public void close() {
		closed = true;
	}
}
