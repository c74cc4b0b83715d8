/*
 * Starts a background thread on construction that finds the device's acceleration sensors, prints
 * their details and opens the last one listed. It then polls that sensor about every 10 ms. Each
 * poll reads one sample per channel, matches the channels by the names recorded during discovery,
 * and sends the three integer values over the Bluetooth connection as a "motion|x|y|z" command.
 * Polling stops when a send fails, after an alert is shown on the given canvas. close releases the
 * sensor connection, and dataReceived is empty, so values arrive only by polling.
 */
package clientRemote;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class SensorData  implements Runnable, DataListener {
	
	private String URL;
	/**
	 * Last value read for each axis, kept between polls, so a channel missing from a sample
	 * resends its previous value; all three start at 0.
	 */
	private int[] channels = new int[3];
	/**
	 * Filled by printInfo only for a sensor reporting exactly three channels; the index here
	 * matches the index in channels.
	 */
	private String[] channelNames = new String[3];
	private SensorConnection sensor;
	private JMremote parent;
	private BtConnection conn;
	private Canvas canvas;

	
	/**
	 * The thread starts before the constructor returns, so run may begin while the caller is still
	 * using the new object.
	 */
	public SensorData(JMremote parent, BtConnection conn, Canvas canvas)
	{
		this.parent = parent;
		this.conn = conn;
		this.canvas = canvas;
		(new Thread(this)).start();
	}
	

	
	public void run() 
	{
		try {
			printInfo(); // sets URL to the last acceleration sensor found
			sensor = (SensorConnection)Connector.open(URL);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
	    while(true) {
	        try {
	            // An interrupt is only printed; the loop keeps polling until a send fails.
	            if (!FillSendData()) return;
	            Thread.sleep(10);
	            } catch(InterruptedException e) {
	            e.printStackTrace();
	            }
	        }
		
		
	}
	
	private boolean FillSendData()
	{
		try {
			// Asks for a buffer of one value per channel, so each Data holds a single reading at
			// index 0.
			Data[] data = sensor.getData(1); 
			for(int i=0;i < data.length;i++)
			{
				// A channel whose name matches none of the three recorded names is ignored.
				if(data[i].getChannelInfo().getName().compareTo(this.channelNames[0]) == 0)
				{
					channels[0] = data[i].getIntValues()[0];
				}
				else if(data[i].getChannelInfo().getName().compareTo(this.channelNames[1]) == 0)
				{
					channels[1] = data[i].getIntValues()[0];
				}
				else if(data[i].getChannelInfo().getName().compareTo(this.channelNames[2]) == 0)
				{
					channels[2] = data[i].getIntValues()[0];
				}
			}
		} catch (IOException e) {
			// A read error is only printed; the values from the previous poll are still sent
			// below.
			e.printStackTrace();
		}
		
		try {
			// For example, readings 12, -5 and 980 are sent as "motion|12|-5|980".
			this.conn.sendCommand("motion|"+channels[0]+"|"+channels[1]+"|"+channels[2]);  
		} catch (IOException e) {
			// A broken link gives one alert and ends the polling.
			this.parent.showAlert("error keys "+e.toString(),-1,this.canvas);
			// Returning false makes run leave its loop and end the thread.
			return false;
		}
		return true;
	}

	public void dataReceived(SensorConnection connection, Data[] data, boolean isDataLost) {
		
	}
	
	public void close()
	{
		try {
			this.sensor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void printInfo()
	{
		 // Only sensors of quantity "acceleration" with context type "user" are searched.
		 SensorInfo[] info = SensorManager.findSensors("acceleration", "user"); 
		 
		 for (int i = 0;i < info.length;i++) 
		 { 
			 SensorInfo info1 = info[i]; 
			
			 System.out.println("getDescription: " + info1.getDescription());
			 System.out.println("isAvailable: " + info1.isAvailable());
			 System.out.println("isAvailabilityPushSupported: " + info1.isAvailabilityPushSupported());
			 System.out.println("isConditionPushSupported: " + info1.isConditionPushSupported());
			 System.out.println("getConnectionType: " + info1.getConnectionType());
			 System.out.println("getContextType: " + info1.getContextType());
			 System.out.println("getMaxBufferSize: " + info1.getMaxBufferSize());
			 System.out.println("getModel: " + info1.getModel());
			 System.out.println("getQuantity: " + info1.getQuantity());
			
			 URL = info1.getUrl(); 
			
			 System.out.println("getUrl: " + URL);
			 System.out.println("Properties:");
			 String[] properties = info1.getPropertyNames(); 
			 
			 for (int j = 0;j < properties.length;j++) 
			 { 
				 System.out.println("  " + properties[j] + ": " + info1.getProperty(properties[j])); 
			 } 
			 
			 ChannelInfo[] channels = info1.getChannelInfos(); 
			 
			 // A sensor without three channels leaves channelNames unchanged, so its data may
			 // match none of the names.
			 if (channels.length != 3) 
			 { 
				 System.out.println("Should support 3 channels but reports " + channels.length); 
			 } 
			 else 
			 {
				 System.out.println("Channels:"); 
				
				 for (int j = 0;j < channels.length;j++) 
				 { 
					 ChannelInfo channel = channels[j]; 
					 channelNames[j] = channel.getName();
					 System.out.println("  getName: " + channelNames[j]);
					 
					 // The type is only reported; FillSendData reads every channel with
					 // getIntValues.
					 switch (channel.getDataType()) 
					 { 
					   case ChannelInfo.TYPE_DOUBLE: 
						 System.out.println("  Data type: TYPE_DOUBLE");
						 System.out.println("Should be TYPE_INT");
						 break; case ChannelInfo.TYPE_INT: 
							 System.out.println("  Data type: TYPE_INT");
							 break; 
						 case ChannelInfo.TYPE_OBJECT: 
							 System.out.println("  Data type: TYPE_OBJECT");
							 System.out.println("Should be TYPE_INT");
					   break;
					     } 
					System.out.println("  getScale: " + channel.getScale()); 
					System.out.println("  getUnit: " + channel.getUnit().toString());
					System.out.println("  getAccuracy: " + channel.getAccuracy()); 
					MeasurementRange[] ranges = channel.getMeasurementRanges(); 
					System.out.println("  Measurement range:"); 
					for (int k = 0;k < ranges.length;k++) 
					{
					 MeasurementRange range = ranges[k]; 
					
					 System.out.println("    getSmallestValue:" + range.getSmallestValue()); 
					 System.out.println("    getLargestValue: " + range.getLargestValue()); 
					 System.out.println("    getResolution: " + range.getResolution()); 
					} 
				 } 
			 } 
	      } 
	}
	

}
