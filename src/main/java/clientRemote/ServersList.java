/*
 * Shows the given server names as an implicit list, each with a Bluetooth icon, and offers an Exit
 * command. Choosing an entry passes its position to the shared BtConnection as the server index,
 * so entries stay in the order of the given array. A successful connect hands control back to the
 * parent, and a failure shows an alert over this list.
 */
package clientRemote;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ServersList extends List implements CommandListener{
	
	private BtConnection conn;
	private Command exit = new Command("Exit",Command.EXIT,1);
	private JMremote parent;
	/* Constructor. */
	public ServersList(JMremote parent, String[] servers)
	{
		super("Available computer(s)...",List.IMPLICIT);
		
		for(int i = 0; i < servers.length;i++)
		{
			// If the icon cannot be loaded, the same entry is added without an image.
			try {
				this.append( servers[i],
				     Image.createImage("/bluetooth_green.png"));
			}
			catch(Exception e)
			{
				this.append( servers[i] ,null);
			}
		}
		
		this.addCommand(exit);
		this.parent = parent;
		this.conn = BtConnection.getInstance();
		this.setCommandListener(this);
	}
	
	
	/* Menu Command events */
	public void commandAction(Command command, Displayable displayable) 
	{
		if (command==exit)
		{
			// Exit asks the parent to end; the select branch below is not reached for this
			// command.
			parent.notifyDestroyed();
		}
		
		if (command==List.SELECT_COMMAND)
		{
			
			try {
				// The selected position is the index into the servers array given to the
				// constructor.
				conn.connectToServer(this.getSelectedIndex());
				this.parent.connected();
			}
			catch(Exception e)
			{
				// The alert returns to this list; connected is called only after a connection.
				parent.showAlert("There was the following error:"+ e.toString(),-1, this);
			}
			

		}
	}

}
