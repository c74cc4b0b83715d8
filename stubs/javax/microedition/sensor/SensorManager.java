package javax.microedition.sensor;

import org.microemu.cldc.sensor.Accelerometer;

/**
 * Stand-in for the JSR-256 Mobile Sensor API: the phone has one sensor, the simulated
 * accelerometer.
 */
public class SensorManager {

	private SensorManager() {
	}

	/**
	 * The sensors of the given quantity and context type; null matches any.
	 */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		SensorInfo sensor = Accelerometer.INFO;
		if ((quantity == null || quantity.equals(sensor.getQuantity()))
				&& (contextType == null || contextType.equals(sensor.getContextType()))) {
			return new SensorInfo[] { sensor };
		}
		return new SensorInfo[0];
	}
}
