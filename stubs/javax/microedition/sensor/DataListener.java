package javax.microedition.sensor;

/**
 * Stand-in for the JSR-256 Mobile Sensor API.
 */
public interface DataListener {

	void dataReceived(SensorConnection connection, Data[] data, boolean isDataLost);
}
