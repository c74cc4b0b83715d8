package clientRemote;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import pc.PcServer;

/**
 * Drives the MIDlet as a user would: started by MicroEmulator's Headless host, commands and keys
 * given through its DisplayAccess, with BlueCove's in-process emulator as the radio and the PC
 * stand-in on its own emulated device. The host and BtConnection live once a JVM, so each test
 * class runs in a JVM of its own.
 */
class Phone {

	/** What the PC stand-ins have read, a command a line. */
	static final BlockingQueue<String> pc = new LinkedBlockingQueue<String>();

	/**
	 * Makes this thread's emulated device the phone's, and the default one for the threads the
	 * MIDlet starts.
	 */
	static void radio() throws Exception {
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	/** A PC stand-in in range, on an emulated device of its own; returns that device's stack. */
	static Object startPc(String name) throws Exception {
		final BlockingQueue<Object> stack = new LinkedBlockingQueue<Object>();
		final PcServer server = new PcServer(name, new PrintStream(new ByteArrayOutputStream()) {
			public void println(String line) {
				pc.add(line);
			}
		});
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				stack.add(BlueCoveImpl.getCurrentThreadBluetoothStackID());
				server.run();
			}
		});
		return stack.take();
	}

	/** Takes the PC's device out of range. */
	static void stopPc(Object stack) throws Exception {
		Object phone = BlueCoveImpl.getThreadBluetoothStackID();
		BlueCoveImpl.setThreadBluetoothStackID(stack);
		BlueCoveImpl.shutdownThreadBluetoothStack();
		BlueCoveImpl.setThreadBluetoothStackID(phone);
	}

	/** Starts the MIDlet in the host, as its command line does. */
	static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "clientRemote.JMremote" });
	}

	/** Starts the MIDlet again in this JVM, as the host does when its device is changed. */
	static void startAgain() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/**
	 * Waits for a screen of that title, null for the canvas, which has none; fails after ten
	 * seconds.
	 */
	static Displayable waitFor(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (d != null && (title == null ? d.getTitle() == null : title.equals(d.getTitle()))) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no screen '" + title + "', but " + current());
	}

	/** Waits for an alert of that title, returns its text and presses OK. */
	static String dismiss(String title) throws Exception {
		Alert alert = (Alert) waitFor(title);
		display().commandAction(Alert.DISMISS_COMMAND, alert);
		return alert.getString();
	}

	/** Presses the command of that label on the current screen. */
	static void press(String label) throws Exception {
		Displayable d = current();
		display().commandAction(command(d, label), d);
	}

	static Command command(Displayable d, String label) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(d);
		for (int i = 0; i < commands.size(); i++) {
			if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
				return (Command) commands.elementAt(i);
			}
		}
		throw new AssertionError("no command " + label + " on " + d.getTitle());
	}

	/** The next command that reached a PC; fails after ten seconds. */
	static String pcRead() throws Exception {
		String line = pc.poll(10, TimeUnit.SECONDS);
		if (line == null) {
			throw new AssertionError("nothing reached the PC");
		}
		return line;
	}

	/** Whether the MIDlet has ended: the host's launcher is the current MIDlet again. */
	static boolean ended() {
		return !(MIDletBridge.getCurrentMIDlet() instanceof JMremote);
	}
}
