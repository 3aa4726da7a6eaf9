/*
 * Shows an error or info dialog on its own thread, with at most two shown at once. A third request
 * is dropped and shows nothing. The owner's dialogOpen flag is true while the dialog is open. Once
 * it closes, the owner's pending close is completed, or else the control panel client's current
 * command is finished.
 */
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

class MessageThread extends Thread {
	ChartController owner;
	String title;
	String message;

	boolean isError; // error or info
	static AtomicInteger activeCount = new AtomicInteger();

	public MessageThread(String m, String t, ChartController w, boolean isError_) {
		// The counter is raised first and lowered again if the result passes 2, so two threads
		// running together cannot both slip past the limit.
		if (activeCount.incrementAndGet() > 2) {
			activeCount.decrementAndGet();
			return;
		}

		message = m;
		title = t;
		isError = isError_;
		owner = w;
		owner.dialogOpen = true;
		start();
	}

	public void run() {

		// Tabs in the message become line breaks in the dialog.
		if (message != null) // row delimiter
			message = message.replace('\t', '\n');

		if (isError) {
			if (title == null || title.equals("")) {
				title = "Error!";
			}
			JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);

		}

		else {// info
			if (title == null || title.equals("")) {
				title = "Info!";
			}

			JOptionPane.showMessageDialog(owner, message, title, JOptionPane.INFORMATION_MESSAGE);

		}
		activeCount.decrementAndGet(); // the dialog is closed, whatever follows
		owner.dialogOpen = false;

		if (owner.closing) {
			owner.completeClose();
		} else if (devwin.controlPanel != null) {
			devwin.controlPanel.client.currentCommand.finish();
		}

	}

}
