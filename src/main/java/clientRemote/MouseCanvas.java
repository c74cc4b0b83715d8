/*
 * Draws a centred image and turns phone key events into text messages of the form "action|name",
 * sent through the shared BtConnection with sendCommand. The action is key_press, key_repeat or
 * key_release. The name is KEY_NUM0 to KEY_NUM9, KEY_POUND, KEY_STAR, or UP, DOWN, LEFT, RIGHT,
 * FIRE, which are matched through getKeyCode of the game actions. When the motion sensor API is
 * present, a SensorData is built with the parent, the connection and this canvas, and close()
 * stops it. Exit sends "close" to the server and ends the MIDlet.
 */
package clientRemote;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MouseCanvas extends Canvas implements CommandListener
{
	private JMremote parent;
	private Command cmdExit;
	private Image img;
	private int mode;
	private BtConnection conn;
	/**
	 * Stays null when the sensor property is absent, which is why close() checks it.
	 */
	private SensorData mySensorData;

	public MouseCanvas(JMremote parent, int mode)
	{
		super();
		this.parent = parent;
		this.mode = mode;

		// Keeps the command area visible so the Exit command stays reachable.
		setFullScreenMode(false);

		try{
			img = Image.createImage( "/mouse.jpg" );
		}catch(IOException e){e.printStackTrace();}

		cmdExit = new Command("Exit", Command.EXIT, 1);
		addCommand(cmdExit);
		setCommandListener(this);
		
		
		// The same singleton whose streams connectToServer opened; sendCommand writes to them, so
		// a connection must exist before any key is pressed.
		conn = BtConnection.getInstance();
		
		if (System.getProperty("microedition.sensor.version") != null){
			mySensorData = new SensorData(parent, conn, this);
		}
	}

	/**
	 * Each test is a separate if, so a key code that matches both a digit constant and a
	 * game-action code sends two messages, e.g. "key_press|KEY_NUM2" and then "key_press|UP".
	 */
	public void keyPressed(int keyCode)
	{
		try{

			// sendCommand uses writeUTF, so each message goes out as a two-byte length followed by
			// the text, and it is flushed at once.
			if (keyCode == Canvas.KEY_NUM0){
				conn.sendCommand("key_press|KEY_NUM0");
			}
			if (keyCode == Canvas.KEY_NUM1){
				conn.sendCommand("key_press|KEY_NUM1");
			}
			if (keyCode == Canvas.KEY_NUM2){
				conn.sendCommand("key_press|KEY_NUM2");
			}
			if (keyCode == Canvas.KEY_NUM3){
				conn.sendCommand("key_press|KEY_NUM3");
			}
			if (keyCode == Canvas.KEY_NUM4){
				conn.sendCommand("key_press|KEY_NUM4");
			}
			if (keyCode == Canvas.KEY_NUM5){
				conn.sendCommand("key_press|KEY_NUM5");
			}
			if (keyCode == Canvas.KEY_NUM6){
				conn.sendCommand("key_press|KEY_NUM6");
			}
			if (keyCode == Canvas.KEY_NUM7){
				conn.sendCommand("key_press|KEY_NUM7");
			}
			if (keyCode == Canvas.KEY_NUM8){
				conn.sendCommand("key_press|KEY_NUM8");
			}
			if (keyCode == Canvas.KEY_NUM9){
				conn.sendCommand("key_press|KEY_NUM9");
			}
			if (keyCode == Canvas.KEY_POUND){
				conn.sendCommand("key_press|KEY_POUND");
			}
			if (keyCode == Canvas.KEY_STAR){
				conn.sendCommand("key_press|KEY_STAR");
			}


			// getKeyCode maps the game action to this device's key code, so the arrow and fire
			// keys work whatever their raw codes are.
			if (keyCode == getKeyCode(UP)){
				conn.sendCommand("key_press|UP");
			}
			if (keyCode == getKeyCode(DOWN)){
				conn.sendCommand("key_press|DOWN");
			}
			if (keyCode == getKeyCode(LEFT)){
				conn.sendCommand("key_press|LEFT");
			}
			if (keyCode == getKeyCode(RIGHT)){
				conn.sendCommand("key_press|RIGHT");
			}
			if (keyCode == getKeyCode(FIRE)){
				conn.sendCommand("key_press|FIRE");
			}

		}catch(IOException e){ 
			// The first failed send skips the remaining checks; the alert returns to this canvas
			// rather than to the main form.
			parent.showAlert("error keys " + e.toString(), -1, this);
			e.printStackTrace();
		}
	}

	/**
	 * Called only on devices that deliver repeat events while a key is held; it uses the same key
	 * names as keyPressed.
	 */
	public void keyRepeated(int keyCode)
	{
		try{

			if (keyCode == Canvas.KEY_NUM0){
				conn.sendCommand("key_repeat|KEY_NUM0");
			}
			if (keyCode == Canvas.KEY_NUM1){
				conn.sendCommand("key_repeat|KEY_NUM1");
			}
			if (keyCode == Canvas.KEY_NUM2){
				conn.sendCommand("key_repeat|KEY_NUM2");
			}
			if (keyCode == Canvas.KEY_NUM3){
				conn.sendCommand("key_repeat|KEY_NUM3");
			}
			if (keyCode == Canvas.KEY_NUM4){
				conn.sendCommand("key_repeat|KEY_NUM4");
			}
			if (keyCode == Canvas.KEY_NUM5){
				conn.sendCommand("key_repeat|KEY_NUM5");
			}
			if (keyCode == Canvas.KEY_NUM6){
				conn.sendCommand("key_repeat|KEY_NUM6");
			}
			if (keyCode == Canvas.KEY_NUM7){
				conn.sendCommand("key_repeat|KEY_NUM7");
			}
			if (keyCode == Canvas.KEY_NUM8){
				conn.sendCommand("key_repeat|KEY_NUM8");
			}
			if (keyCode == Canvas.KEY_NUM9){
				conn.sendCommand("key_repeat|KEY_NUM9");
			}
			if (keyCode == Canvas.KEY_POUND){
				conn.sendCommand("key_repeat|KEY_POUND");
			}
			if (keyCode == Canvas.KEY_STAR){
				conn.sendCommand("key_repeat|KEY_STAR");
			}



			if (keyCode == getKeyCode(UP)){
				conn.sendCommand("key_repeat|UP");
			}
			if (keyCode == getKeyCode(DOWN)){
				conn.sendCommand("key_repeat|DOWN");
			}
			if (keyCode == getKeyCode(LEFT)){
				conn.sendCommand("key_repeat|LEFT");
			}
			if (keyCode == getKeyCode(RIGHT)){
				conn.sendCommand("key_repeat|RIGHT");
			}
			if (keyCode == getKeyCode(FIRE)){
				conn.sendCommand("key_repeat|FIRE");
			}

		}catch(IOException e){ 
			parent.showAlert("error keys " + e.toString(), -1, this);
			e.printStackTrace();
		}
	}
	/**
	 * Sends the release message for the same keys, so the server can pair each press with its
	 * release.
	 */
	public void keyReleased(int keyCode)
	{
		try{

			if (keyCode == Canvas.KEY_NUM0){
				conn.sendCommand("key_release|KEY_NUM0");
			}
			if (keyCode == Canvas.KEY_NUM1){
				conn.sendCommand("key_release|KEY_NUM1");
			}
			if (keyCode == Canvas.KEY_NUM2){
				conn.sendCommand("key_release|KEY_NUM2");
			}
			if (keyCode == Canvas.KEY_NUM3){
				conn.sendCommand("key_release|KEY_NUM3");
			}
			if (keyCode == Canvas.KEY_NUM4){
				conn.sendCommand("key_release|KEY_NUM4");
			}
			if (keyCode == Canvas.KEY_NUM5){
				conn.sendCommand("key_release|KEY_NUM5");
			}
			if (keyCode == Canvas.KEY_NUM6){
				conn.sendCommand("key_release|KEY_NUM6");
			}
			if (keyCode == Canvas.KEY_NUM7){
				conn.sendCommand("key_release|KEY_NUM7");
			}
			if (keyCode == Canvas.KEY_NUM8){
				conn.sendCommand("key_release|KEY_NUM8");
			}
			if (keyCode == Canvas.KEY_NUM9){
				conn.sendCommand("key_release|KEY_NUM9");
			}
			if (keyCode == Canvas.KEY_POUND){
				conn.sendCommand("key_release|KEY_POUND");
			}
			if (keyCode == Canvas.KEY_STAR){
				conn.sendCommand("key_release|KEY_STAR");
			}

			if (keyCode == getKeyCode(UP)){
				conn.sendCommand("key_release|UP");
			}
			if (keyCode == getKeyCode(DOWN)){
				conn.sendCommand("key_release|DOWN");
			}
			if (keyCode == getKeyCode(LEFT)){
				conn.sendCommand("key_release|LEFT");
			}
			if (keyCode == getKeyCode(RIGHT)){
				conn.sendCommand("key_release|RIGHT");
			}
			if (keyCode == getKeyCode(FIRE)){
				conn.sendCommand("key_release|FIRE");
			}

		}catch(IOException e){ 
			parent.showAlert("error keys " + e.toString(), -1, this);
			e.printStackTrace();
		}
	}

	public void commandAction(Command cmd, Displayable displayable)
	{
		
		if(cmd == cmdExit){

			try {
				// "close" is the same token that cleanUp sends before it closes the streams.
				conn.sendCommand("close");
			} catch (IOException e) {
				
				parent.showAlert("error keys " + e.toString(), -1, this);
				e.printStackTrace();
			}

			conn = null;

			while(conn!= null){}

			// notifyDestroyed ends the MIDlet without destroyApp being called.
			parent.notifyDestroyed();
		}

	}

	protected void paint(Graphics g)
	{
		// With the TOP|LEFT anchor the image's top-left corner is placed half its size before the
		// centre; e.g. a 240-wide screen and a 100-wide image give x = 120 - 50 = 70.
		g.drawImage(img, getWidth()/2-img.getWidth()/2, getHeight()/2-img.getHeight()/2,
				Graphics.TOP | Graphics.LEFT);
		

	}
	
	/**
	 * cancels accelerometer running thread.
	 */
	public void close(){

		// Stops the sensor thread when sensor data was set up; without a sensor it does nothing.
		if (mySensorData != null)
			mySensorData.close();
	}
}
