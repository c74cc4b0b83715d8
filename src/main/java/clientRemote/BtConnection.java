package clientRemote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Singleton class holding the instance of bluetooth connection, and
 * stores the services found on this connection.
 *
 */
public final class BtConnection implements Runnable, DiscoveryListener {

	// A thread running this class
	private Thread conThread = null;
	
	// RFCOMM UUID for our service
	private UUID RFCOMM_UUID = new UUID(0x0003); // RFCOMM
	
	// Connection URL
	private String myServer = null;


	// Our discovery agent for this connection
	private DiscoveryAgent myAgent = null;


	// Devices discovered
	private Vector devices = new Vector();
	// Records found on the devices
	private Vector records = new Vector();
	// Remote server names
	private Vector servers = new Vector();

	// The same data prepared as array:
	private String[] serversArray = null;

	// Which device has initiated service search now?
	int currentDevice = 0;

	private int discoveryType;


	private JMremote parent = null;

	private static final int READY = 0;
	private static final int DEVICE_SEARCH = 1;

	private int state = READY;

	// may change from within different threads, so it must be synchronized:
	private boolean endNow;

	// won't change once set:
	private boolean isBTReady;

	private StreamConnection conn = null;
	private DataOutputStream dOutS = null;
	private DataInputStream dIn = null;
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static BtConnection inst = new BtConnection();

	private BtConnection() {    	

	}

	public static BtConnection getInstance(){

		return inst;
	}

	public void startConnection(JMremote parent){

		// Every call records the parent, so a MIDlet started again gets the results and alerts;
		// only the first call starts the search thread.
		this.parent = parent;

		if (conThread != null) return;

		endNow = false;
		conThread = new Thread(this);
		conThread.start();
	}

	/**
	 * endNow is set and notify() is called under the monitor, so a wait() in processSearch or
	 * findDevices returns and sees the flag before the thread is joined.
	 */
	public void endConnection() {       
		synchronized(this) {
			endNow = true;
			notify();
		}       
		try {
			conThread.join();
		} catch (Exception e) {}
	}

	/**
	 * Returns null on any failure, for example when Bluetooth cannot be initialised. Also replaces
	 * myAgent.
	 */
	public RemoteDevice[] getPreknown()
	{
		try {
			myAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
			return myAgent.retrieveDevices(DiscoveryAgent.PREKNOWN);
			
		} catch (Exception e) {
			return null;
		}
			
		
	}

	
	/**
	 * Has effect only while the search thread is blocked in wait() in processSearch. A notify with
	 * no waiter is lost.
	 */
	public void discoverDevices(){
		synchronized(this){ notify(); }
	}

	/**
	 * If the discovery agent cannot be obtained, the thread ends here and conThread stays set, so
	 * startConnection never starts another.
	 */
	public void run() {

		isBTReady = false;
		try {
			myAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
			isBTReady = true;
		} catch (Exception e)
		{
			parent.showAlert("Can't initialize bluetooth:"+e, -1, null);
		}

		if (!isBTReady) return;

		processSearch();
	}

	/**
	 * Holds the monitor for the whole loop, releasing it only inside wait(). findDevices runs
	 * under this lock, which is why its wait() lets inquiryCompleted get in to notify.
	 */
	private synchronized void processSearch() {
		while (!endNow){
			// READY makes cancelSearch a no-op between searches.
			state = READY;
			try {
				wait();
			}
			catch (InterruptedException e) {
				parent.showAlert("Unexpected interruption:"+e, -1, parent.getDisplayable());
				return;
			}
			if (endNow) {
				return;
			}



			parent.searchingSplash(isBTReady);

		
			// false means interruption, shutdown or an unknown inquiry code, and ends the thread.
			if (!findDevices()) return;

			if (devices.size() == 0 || records.size()!=0){


			}

			
		}
	}

	/**
	 * Called from outside (from action handler of the form) to stop
	 * ongoing device/service discovery
	 */
	void cancelSearch() {

		synchronized(this) {
			if (state == DEVICE_SEARCH) {
				// The library then reports the end of the inquiry through inquiryCompleted()
				myAgent.cancelInquiry(this);
			}
		}
	}
        
        public void sendCommand(String cmd) throws IOException{
            dOutS.writeUTF(cmd);
            dOutS.flush();
        }

	// The following methods define DiscoveryListener interface:
	//===========================================================

	/** 
	 * Called by the library for each found device in the inquiry
	 */
	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
		// Vector.indexOf compares with equals, so a device reported twice is kept once.
		if (devices.indexOf(btDevice) == -1)
			devices.addElement(btDevice);
	}
	/**
	 * Called by the library, if the service is found on concrete
	 * device
	 */
	public void servicesDiscovered(int transId,
			ServiceRecord[] serviceRecord) {
		for (int i=0; i<serviceRecord.length; i++) {
			records.addElement(serviceRecord[i]);
		}

		// One servers entry per callback. Its index matches the records index used by
		// connectToServer(int) only while each callback carries exactly one record.
		servers.addElement(devices.elementAt(currentDevice));
	}

	public void serviceSearchCompleted(int  transId,
			int responseCode) {

		// Services are searched one device at a time; this branch runs when the last device index
		// has completed.
		if (currentDevice == devices.size() - 1){

			if (servers.size()> 0){

				serversArray = new String[servers.size()];
				for (int i=0; i<servers.size(); i++ ){
					try {
						// On IOException this slot stays null.
						serversArray[i] = ((RemoteDevice)servers.elementAt(i)).getFriendlyName(false);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}


				parent.searchFinished(serversArray);
			}
			// didn't find any services:
			else {
				parent.searchFinished(null);
			}
		}
		else {
			// search services on the next device:
			try {
				// Pre-increment moves to the next device before it is looked up.
				findServices((RemoteDevice)devices.elementAt(++currentDevice));
			} catch (BluetoothStateException bse){
				parent.searchFinished(null);
			}
		}
	}

	/**
	 * Called by the library when the device inquiry is completed,
	 * passing the discovery type.
	 */
	public void inquiryCompleted(int discType) {

		// The code is stored before notify() so findDevices reads it once wait() returns.
		discoveryType = discType;
		synchronized(this) { notify(); }
	}

	// Service-specific methods:

	private boolean findDevices() {

		// Set before startInquiry so cancelSearch can cancel the inquiry as soon as it runs.
		state = DEVICE_SEARCH;

		// each search starts from a clean state:
		devices.removeAllElements();
		records.removeAllElements();
		servers.removeAllElements();
		currentDevice = 0;

		try {
			myAgent.startInquiry(DiscoveryAgent.GIAC, this);
		} catch (BluetoothStateException bse) {
			System.err.println("Can't start inquiry now:"+bse);

			parent.showAlert("Unable to start device search:"+bse.toString(), -1, parent.getDisplayable());

			// Returns true so the loop waits for the next search request instead of ending the
			// thread.
			return true;
		}

		try {
			wait(); // for inquiry to complete!
		}
		catch (InterruptedException e) {
			parent.showAlert("Unexpected interruption:"+e, -1, parent.getDisplayable());
			return false;
		}

		// may have been set while waiting...
		if (endNow) {
			return false;
		}

		switch (discoveryType) {
		case DiscoveryListener.INQUIRY_COMPLETED:{


			if (devices.size() > 0) {

				try {
					// Starts the chain at the first device; serviceSearchCompleted continues it.
					this.findServices((RemoteDevice) devices.elementAt(0));
				} catch (Exception e) {

					parent.searchFinished(null);
				}
			}
			else if (devices.size() == 0) {
				parent.showAlert("No devices in range.", -1, parent.getDisplayable());
			}
		}
		break;

		// A cancelled inquiry discards any devices already found.
		case DiscoveryListener.INQUIRY_TERMINATED:

			devices.removeAllElements();
			myServer = null;

			break;

		case DiscoveryListener.INQUIRY_ERROR:
			parent.showAlert("Device discovering error...", -1, parent.getDisplayable());
			myServer = null;
			break;

		default:
			System.err.println("system error: unexpected device discovery code: "+discoveryType);
			endConnection();
			return false;
		}

		return true;
	}

	/**
	 * Searches for the RFCOMM service on given device.
	 */
	private void findServices(RemoteDevice dev)
	throws BluetoothStateException {

		UUID UUIDs[] = new UUID[1]; UUIDs[0] = RFCOMM_UUID;


		// A null attribute set asks for the default attributes only, which include the connection
		// URL.
		myAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		// this guy queries remote service asynchronously:
		myAgent.searchServices(null, UUIDs, dev, this);

	}
        
        /**
         * "close" is sent before the streams are closed so the server sees the end of the session.
         * The first exception skips the remaining closes, but all three fields are cleared
         * regardless.
         */
        public void cleanUp(){
            try{
                if (dOutS!= null) dOutS.writeUTF("close");
                conn.close();
                dOutS.close();
                dIn.close();
            } catch (Exception e){}
            conn = null;
            dOutS = null;
            dIn = null;
        }
        
        /**
         * servNum indexes records, not servers. The URL asks for no authentication or encryption,
         * and myServer is kept so getServer can return it later.
         */
        public String connectToServer(int servNum) throws IOException{
            
            cleanUp();
            myServer = ((ServiceRecord)records.elementAt(servNum)).getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
            conn = (StreamConnection) Connector.open(myServer);
            dOutS = new DataOutputStream(conn.openOutputStream());
            dIn = new DataInputStream(conn.openInputStream());	                    
            return myServer;
            

        }
		
		/**
		 * url is passed straight to Connector.open. The result is url, or null
		 * after a failed open, which also shows the alert and sets myServer to null.
		 */
		public String connectToServer(String url){
			
			cleanUp();
			try {
				conn = (StreamConnection) Connector.open(url);
				dOutS = new DataOutputStream(conn.openOutputStream());
	            dIn = new DataInputStream(conn.openInputStream());
			} catch (IOException e) {
				parent.showAlert("Server out of reach.", -1, parent.getDisplayable());
				myServer = null;
				return null;
			}			
			
			return url;

		}
                
          /**
           * null until connectToServer(int) has produced a URL, or after a failed open or inquiry.
           */
          public String getServer(){
            if (myServer != null) return myServer;
             
            return null;
        }
                

}
