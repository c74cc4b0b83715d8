/*
 * Holds one channel's smallest value, largest value and resolution, as given.
 */
package javax.microedition.sensor;

/**
 * Stand-in for the JSR-256 Mobile Sensor API.
 */
public class MeasurementRange {

	private final double smallest;
	private final double largest;
	private final double resolution;

	public MeasurementRange(double smallest, double largest, double resolution) {
		this.smallest = smallest;
		this.largest = largest;
		this.resolution = resolution;
	}

	public double getSmallestValue() {
		return smallest;
	}

	public double getLargestValue() {
		return largest;
	}

	public double getResolution() {
		return resolution;
	}
}
