package javax.microedition.sensor;

/**
 * Stand-in for the JSR-256 Mobile Sensor API: describes a sensor and the URL that opens it.
 */
public interface SensorInfo {

	int CONN_EMBEDDED = 1;

	String getDescription();

	boolean isAvailable();

	boolean isAvailabilityPushSupported();

	boolean isConditionPushSupported();

	int getConnectionType();

	String getContextType();

	int getMaxBufferSize();

	String getModel();

	String getQuantity();

	String getUrl();

	String[] getPropertyNames();

	Object getProperty(String name);

	ChannelInfo[] getChannelInfos();
}
