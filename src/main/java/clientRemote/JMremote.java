/*
 * A MIDlet that shows a welcome form, starts the shared BtConnection thread and turns its commands
 * into Bluetooth actions. Search either reconnects straight to the server URL that BtConnection
 * still holds, or wakes the search thread. That thread then calls back searchingSplash, showAlert
 * and searchFinished, so these methods also run off the UI thread. searchFinished hands the
 * friendly names to a ServersList. connected() then sends "connected" and switches to a
 * MouseCanvas that forwards input over the same connection.
 */
package clientRemote;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class JMremote
	extends MIDlet
	implements CommandListener
{

	// CONSTANTS ------------------------------------------------------------//
	private static final String AppName = "SonWii";
	private static final String AppVersion = "v0.3";
        
	private static final String[] elements = {
		"Personal Computer"
	};
	/**
	 * connected() acts only when this is 0, the int default; any other value leaves the current
	 * screen as it is.
	 */
	public int configuration;	
	
	// COMPONENTS -----------------------------------------------------------//
	// Main form and commands:
	private Form fmMain;
	private final Command exitCmd = new Command("Exit", Command.EXIT, 2);
	private Command searchCmd = new Command("Search", Command.ITEM, 1);
	private final Command cancelSearchCmd = new Command("Cancel", Command.EXIT, 2);

	// Alerts
	private Alert alTest;

	private boolean isInit = false;

	private Display disp;

	// Connection
	private BtConnection conn;
	private MouseCanvas myMouseCanvas;

	// CONSTRUCTORS ---------------------------------------------------------//
	public JMremote()
	{
		fmMain = new Form(AppName );
		
		fmMain.append("Welcome to " +AppName+ ".\n\n");
		// A null value for this property means the motion sensor API is absent; MouseCanvas makes
		// the same check to decide whether to create SensorData.
		if (System.getProperty("microedition.sensor.version") == null)
		{
			fmMain.append("*A motion sensor on your device could not be " +
					"accessed but you are still able to " +
					"send keystrokes.*\n\n");
		
		}else{
			fmMain.append("*The phones motion sensor was successfully detected.*\n\n");
		}
		fmMain.append("1. Please start listening to the incoming COM port on " +
				"your PC.\n\n2. Once the PC is successfully listening to the COM port, press the Search button to start a bluetooth search for the computer.");

				
		fmMain.addCommand(searchCmd);
		
		
		fmMain.addCommand(exitCmd);

		fmMain.setCommandListener(this);
	}

	// LIFECYCLE ------------------------------------------------------------//
	/**
	 *  Starts the MIDlet by showing the splash screen followed by
	 *  the main screen.
	 */
	public void startApp()
	{
		disp = Display.getDisplay(this);

		
		// display splash screen:
		try{
			Image img = Image.createImage( "/logo.png" );
			alTest = new Alert(AppName + " " + AppVersion, "SonWii is created by Acme Labs.\n\n" +
					"Please visit www.acme-labs.example/motion for more information.\n\n" +
					"Press OK to continue...", img, AlertType.INFO);

			alTest.setTimeout(Alert.FOREVER);
			
		}
		catch(Exception e){
			System.out.println("Unable to read png image.");
		}
		
		// only on first start:
		if (!isInit){
			
			// Initialize bluetooth connection:
			conn = BtConnection.getInstance();
			// isInit becomes true only after the first command, so startApp before that calls
			// startConnection again; this only records the parent anew, because the search thread
			// already exists.
			conn.startConnection(this);
			
			// Shows the splash alert first; fmMain appears once the alert is dismissed.
			disp.setCurrent(alTest, fmMain);
		}
		


	}
	
	

	public void destroyApp(boolean unconditional) {
		
		notifyDestroyed();
	}

	public void pauseApp() {
	}

	// EVENT-HANDLING -----------------------------------------------------//

	public void commandAction(Command cmd, Displayable displayable)
	{
		
		if (cmd == exitCmd) {				
			destroyApp(true);
			notifyDestroyed();
			return;
		}
		else if (cmd == searchCmd) {
			
			
			// getServer is non-null once connectToServer(int) has stored a URL and no failed
			// reconnect or failed inquiry has cleared it, so the device search is skipped.
			if (conn.getServer() != null){			
				if (conn.connectToServer(conn.getServer()) != null)
					connected();				
			}
			else
				try {
					// Only notifies the waiting search thread; results come back asynchronously
					// through searchingSplash and searchFinished.
					conn.discoverDevices();
				} catch (Exception e) {
					showAlert("Error in searching for devices. Make sure bluetooth is enabled and there is no other active connection:"+e.toString(), -1, this.getDisplayable());
				}

		}
		
		// A plain if rather than else-if: the Cancel command is only added to the searching form,
		// and it aborts an ongoing inquiry before returning to the main form.
		if (cmd == cancelSearchCmd) {
			conn.cancelSearch();
			disp.setCurrent(this.getDisplayable());
		}

		isInit = true;
	}
	
	/**
	 * Called from BtConnection's service-search callback; null means no device offered the RFCOMM
	 * service or a service search could not be started.
	 */
	public void searchFinished(String[] servers) {
		if (servers != null){
			disp.setCurrent(new ServersList(this, servers));
		}
		else{
			showAlert("The service was not found", -1, this.getDisplayable());
		}


	}
	
	// We are going to start searching for devices/services, let's display
	// some informative message in a gauge

	void searchingSplash(boolean isBTReady){

		if (isBTReady){


			// The Cancel command here routes back to commandAction, which calls cancelSearch.
			Form searchSplForm = new Form("Searching...");
			searchSplForm.addCommand(cancelSearchCmd);
			searchSplForm.setCommandListener(this);
			searchSplForm.append(new Gauge("Searching for PC...", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
			disp.setCurrent(searchSplForm);
		}
		else{	
			showAlert("Error: Can't initialize bluetooth", 4000, this.getDisplayable());
		}
	}
	
	public void connected(){

		switch(configuration){
	
			case 0:
				try {
					// An IOException is ignored, so the canvas is shown even if the first message
					// fails.
					conn.sendCommand("connected");
				} catch (IOException e) {
				}
				
				myMouseCanvas = new MouseCanvas(this, configuration);
				disp.setCurrent(myMouseCanvas);
				break;	
		
		}
			

	}
	
		
	void show() {
		disp.setCurrent(fmMain);
	}

	/**
	 * timeout is in milliseconds; -1 means the alert stays until dismissed. If an alert is
	 * already showing, its text and timeout are replaced and nextD is ignored.
	 */
	public void showAlert(String msg, int timeout, Displayable nextD)
	{
		// -1 is mapped to Alert.FOREVER, so the user must dismiss the alert.
		if (timeout == -1)
			timeout = Alert.FOREVER;

		// Reusing a visible alert avoids stacking alerts when the search thread reports several
		// messages in a row.
		if (disp.getCurrent() instanceof Alert) {
			((Alert) disp.getCurrent()).setString(msg);
			((Alert) disp.getCurrent()).setTimeout(timeout);
		}
		else
		{
			Alert al = new Alert(AppName + " - Message");
			al.setString(msg);
			al.setTimeout(timeout);
			al.setType(AlertType.INFO);
			if (nextD != null) disp.setCurrent(al, nextD);
			else disp.setCurrent(al);
		}
	}

	// ACCESSORS ------------------------------------------------------------//

	Displayable getDisplayable() {
		// Used as the screen to return to after most alerts.
		return fmMain;
	}

}
