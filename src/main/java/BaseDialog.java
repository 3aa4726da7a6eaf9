import java.awt.Button;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog of AWT components placed from widgets, in grid units of 6×13 pixels times scaleFactor.
 * Subclasses add component i for widgets[i]. Button id 1 applies and closes, id 2 closes.
 */
class BaseDialog extends Dialog implements ActionListener {
	WidgetSpec[] widgets = new WidgetSpec[15];
	int widgetCount = 0;
	int width, height;
	ChartConfig config;

	public BaseDialog(String title, ChartConfig config_) {
		super(devwin.mainWindow, title);
		config = config_;
		setLayout(null);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	void layoutWidgets() {
		addNotify(); // the insets are known once the peer exists
		Insets in = getInsets();
		int uw = (int) (6.0 * devwin.scaleFactor), uh = (int) (13.0 * devwin.scaleFactor);
		for (int i = 0; i < widgetCount; i++) {
			WidgetSpec w = widgets[i];
			Rectangle r = new Rectangle(w.x, w.y, w.width, w.height);
			ScaledLayout.fromGrid(r, uw, uh);
			r.translate(in.left, in.top);
			getComponent(i).setBounds(r);
			if (w.type == 3) {
				((Button) getComponent(i)).setActionCommand(w.id + "");
				((Button) getComponent(i)).addActionListener(this);
			}
		}
		Rectangle size = new Rectangle(0, 0, width, height);
		ScaledLayout.fromGrid(size, uw, uh);
		setSize(size.width + in.left + in.right, size.height + in.top + in.bottom);
		setLocationRelativeTo(getOwner());
	}

	public void actionPerformed(ActionEvent e) {
		String id = e.getActionCommand();
		if (id.equals("2") || (id.equals("1") && apply()))
			close();
	}

	// the index of the widget with this id, or -1
	int findWidget(int id) {
		for (int i = 0; i < widgetCount; i++)
			if (widgets[i].id == id)
				return i;
		return -1;
	}

	boolean readDouble(int id, double[] out, String error) {
		try {
			out[0] = Double.parseDouble(fieldText(id));
			return true;
		} catch (NumberFormatException e) {
			new MessageThread(error, "Error!", devwin.mainWindow, true);
			return false;
		}
	}

	boolean readInt(int id, int[] out, String error) {
		try {
			out[0] = Integer.parseInt(fieldText(id));
			return true;
		} catch (NumberFormatException e) {
			new MessageThread(error, "Error!", devwin.mainWindow, true);
			return false;
		}
	}

	String fieldText(int id) {
		return ((TextField) getComponent(findWidget(id))).getText().trim();
	}

	public boolean apply() {
		return true;
	}

	void close() {
		setVisible(false);
		dispose();
	}
}
