/**
 * Runs an external command on a new thread, splitting it at runs of whitespace and sharing this
 * process's console. On Windows it only shows an error message and starts no thread.
 */
class CommandThread extends Thread {
	String displayName;
	String command;

	public CommandThread(String command_, String displayName_) {
		if (devwin.isWindows) {
			new MessageThread("Cannot run ssh -X in windows", "Error!", devwin.mainWindow, true);
			return;
		}
		command = command_;
		displayName = displayName_;

		start();
	}

	public void run() {

		try {
			new ProcessBuilder(command.trim().split("\\s+")).inheritIO().start(); // no pipes to read

		} catch (Exception e) {
			new MessageThread("Cannot run " + command, "Error!", devwin.mainWindow, true);
		}

	}

}
