package javax.microedition.sensor;

/**
 * Stand-in for the JSR-256 Mobile Sensor API: describes one channel of a sensor.
 */
public interface ChannelInfo {

	int TYPE_DOUBLE = 1;
	int TYPE_INT = 2;
	int TYPE_OBJECT = 4;

	String getName();

	int getDataType();

	int getScale();

	Unit getUnit();

	float getAccuracy();

	MeasurementRange[] getMeasurementRanges();
}
