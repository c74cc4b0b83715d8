/*
 * Serves one sensor whose readings are parsed from a system property each time, failing with
 * IOException when it is unset, has other than three parts, or has a part that is not an integer.
 */
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.Unit;

/**
 * Stand-in for the phone's accelerometer (JSR-256 is served nowhere): three TYPE_INT channels in
 * hundredths of m/s^2. Its readings come from the system property sensor.acceleration, "x,y,z",
 * read anew at each reading, so a run sets them and may change them.
 */
public class Accelerometer implements SensorInfo {

	public static final String READINGS = "sensor.acceleration";

	public static final Accelerometer INFO = new Accelerometer();

	private final ChannelInfo[] channels = { new Axis("axis_x"), new Axis("axis_y"), new Axis("axis_z") };

	/**
	 * One Data a channel, each with the channel's current reading.
	 */
	Data[] read() throws IOException {
		String readings = System.getProperty(READINGS);
		String[] values = readings == null ? new String[0] : readings.split(",");
		if (values.length != channels.length) {
			throw new IOException("No reading: set -D" + READINGS + "=x,y,z");
		}
		Data[] data = new Data[channels.length];
		try {
			for (int i = 0; i < channels.length; i++) {
				// A property of "981, 0,-12" gives x = 981, i.e. 9.81 m/s^2 at scale -2; trim
				// allows the space.
				data[i] = new Reading(channels[i], Integer.parseInt(values[i].trim()));
			}
		} catch (NumberFormatException e) {
			throw new IOException("Bad reading in " + READINGS + ": " + readings);
		}
		return data;
	}

	public String getDescription() {
		return "Simulated accelerometer";
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isAvailabilityPushSupported() {
		return false;
	}

	public boolean isConditionPushSupported() {
		return false;
	}

	public int getConnectionType() {
		return CONN_EMBEDDED;
	}

	public String getContextType() {
		return "user";
	}

	public int getMaxBufferSize() {
		return 1;
	}

	public String getModel() {
		return "simulated";
	}

	public String getQuantity() {
		return "acceleration";
	}

	public String getUrl() {
		return "sensor:acceleration;contextType=user;model=simulated";
	}

	public String[] getPropertyNames() {
		return new String[0];
	}

	public Object getProperty(String name) {
		return null;
	}

	public ChannelInfo[] getChannelInfos() {
		return channels;
	}

	private static class Axis implements ChannelInfo {

		private final String name;

		Axis(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int getDataType() {
			return TYPE_INT;
		}

		public int getScale() {
			return -2;
		}

		public Unit getUnit() {
			return Unit.getUnit("m/s^2");
		}

		public float getAccuracy() {
			return 1;
		}

		public MeasurementRange[] getMeasurementRanges() {
			return new MeasurementRange[] { new MeasurementRange(-2000, 2000, 1) };
		}
	}

	private static class Reading implements Data {

		private final ChannelInfo channel;
		private final int value;

		Reading(ChannelInfo channel, int value) {
			this.channel = channel;
			this.value = value;
		}

		public ChannelInfo getChannelInfo() {
			return channel;
		}

		public int[] getIntValues() {
			return new int[] { value };
		}
	}
}
