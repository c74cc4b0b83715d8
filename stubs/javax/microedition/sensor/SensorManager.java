package javax.microedition.sensor;

import org.microemu.cldc.sensor.Accelerometer;

/**
 * Stand-in for the JSR-256 Mobile Sensor API: the phone has one sensor, the simulated
 * accelerometer.
 */
public class SensorManager {

	private static final SensorInfo[] sensors = { Accelerometer.INFO };

	private SensorManager() {
	}

	/**
	 * The sensors of the given quantity and context type; null matches any.
	 */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		int found = 0;
		SensorInfo[] matches = new SensorInfo[sensors.length];
		for (int i = 0; i < sensors.length; i++) {
			if ((quantity == null || quantity.equals(sensors[i].getQuantity()))
					&& (contextType == null || contextType.equals(sensors[i].getContextType()))) {
				matches[found++] = sensors[i];
			}
		}
		SensorInfo[] result = new SensorInfo[found];
		System.arraycopy(matches, 0, result, 0, found);
		return result;
	}
}
