package pc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in for the PC program that the phone controls, which can't be had. It offers a serial-port
 * (SPP) service on BlueCove's stack, accepts the phone's connection and prints each command that
 * the phone writes with writeUTF, one a line; when the phone closes it accepts the next one.
 * The stack and its emulator registry are chosen by system properties (see the README).
 */
public class PcServer implements Runnable {

	private final String name;
	private final PrintStream out;

	public PcServer(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public void run() {
		try {
			StreamConnectionNotifier notifier = (StreamConnectionNotifier) MicroeditionConnector.open(
					"btspp://localhost:" + new UUID(0x1101).toString() + ";name=" + name);
			while (true) {
				StreamConnection conn = notifier.acceptAndOpen();
				DataInputStream in = conn.openDataInputStream();
				try {
					while (true) {
						out.println(in.readUTF());
					}
				} catch (IOException e) {
					// the phone has closed the connection
				}
				in.close();
				conn.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new PcServer(args.length > 0 ? args[0] : "PC", System.out).run();
	}
}
