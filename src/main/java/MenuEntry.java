/*
 * A menu item that stores its numeric command id as its action command string, so one shared
 * ChartController can tell the entries apart. It takes its mnemonic from an '&' marker in the
 * title.
 */
import javax.swing.JMenuItem;

class MenuEntry extends JMenuItem {
	public int commandId; // ID
	ChartController listener;

	public MenuEntry(String title, int commandId_, ChartController listener_) {
		super(title);
		listener = listener_;
		commandId = commandId_;
		setActionCommand(commandId + "");
		addActionListener(listener);

		applyMnemonic();
	}

	// the character after '&' becomes the mnemonic, the '&' is removed from the text
	void applyMnemonic() {
		String title = this.getText();

		char mtemp = 0;
		int m = title.indexOf('&');
		// Only the first '&' counts: "&File" gets mnemonic 'F' and text "File". A title with a
		// trailing '&' or no '&' stays unchanged.
		if (m != (-1) && (m + 1) < title.length()) {
			mtemp = title.charAt(m + 1);
		}

		if (mtemp != '\0') {
			this.setText(title.substring(0, m) + title.substring(m + 1));
			this.setMnemonic(mtemp);
		}
	}

}
