package javax.microedition.sensor;

/**
 * Stand-in for the JSR-256 Mobile Sensor API: the readings of one channel.
 */
public interface Data {

	ChannelInfo getChannelInfo();

	int[] getIntValues();
}
