import javax.swing.JOptionPane;

class MessageThread extends Thread {
	ChartController owner;
	String title;
	String message;

	boolean isError; // error or info
	static int activeCount = 0;

	public MessageThread(String m, String t, ChartController w, boolean isError_) {
		if (activeCount >= 2) {
			return;
		}
		activeCount++;

		message = m;
		title = t;
		isError = isError_;
		owner = w;
		owner.dialogOpen = true;
		start();
	}

	public void run() {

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
		owner.dialogOpen = false;

		if (owner.closing) {
			owner.completeClose();
		} else if (devwin.controlPanel != null) {
			devwin.controlPanel.client.currentCommand.finish();
		}

		activeCount--;

	}

}
