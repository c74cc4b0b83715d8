package javax.microedition.sensor;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the JSR-256 Mobile Sensor API, which no registry serves: only the members that the
 * MIDlet calls.
 */
public interface SensorConnection extends Connection {

	Data[] getData(int bufferSize) throws IOException;
}
