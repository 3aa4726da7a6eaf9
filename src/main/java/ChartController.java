import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// the client's window: runs the server's commands and sends the user's actions back
class ChartController extends JFrame
		implements ActionListener, MouseListener, MouseMotionListener, ListSelectionListener {
	ChartForm form = new ChartForm();
	JPanel panel = new JPanel();
	GraphModel[] graphs = new GraphModel[0];
	int graphCount = 0;
	Renderer[] renderers = new Renderer[0];
	int rendererCount = 0;
	Dialog dialog = null; // nothing here opens a form as a dialog
	boolean dialogOpen = false;
	boolean closing = false;
	ServerClient client;

	public ChartController() {
		setContentPane(panel);
		panel.setLayout(new ScaledLayout(panel, 160, 80, this));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closing = true;
				// while a message is open, MessageThread completes the close
				if (!dialogOpen)
					completeClose();
			}
		});
		pack();
		setVisible(true);
	}

	void completeClose() {
		dispose();
		System.exit(0);
	}

	// writes the command to the server; mode and flag change nothing
	void sendCommand(String command, int mode, boolean flag) {
		if (client != null)
			client.send(command);
	}

	// runs one server command; MESSAGE and ERROR are finished when the user closes the message
	void execute(ServerCommand c) {
		boolean waits = false;
		try {
			String name = c.name;
			if (name.equals("WINDOW")) {
				form.offsetX = c.getInt("X");
				form.offsetY = c.getInt("Y");
				panel.setLayout(new ScaledLayout(panel, c.getInt("W"), c.getInt("H"), this));
				setTitle(c.get("TXT"));
				pack();
			} else if (name.equals("ADD")) {
				addSeries(new SeriesData(c.getInt("TYP"), c.getInt("IDN"), c.getInt("X"), c.getInt("Y"),
						c.getInt("W"), c.getInt("H"), c.getInt("MOD"), c.getInt("STL"), c.get("TXT"), c.getInt("FLG")));
			} else if (name.equals("MENU")) {
				if (getJMenuBar() == null)
					setJMenuBar(new JMenuBar());
				JMenuBar bar = getJMenuBar();
				if (c.getInt("IDN") == 0)
					bar.add(new JMenu(c.get("TXT")));
				else
					bar.getMenu(bar.getMenuCount() - 1).add(new MenuEntry(c.get("TXT"), c.getInt("IDN"), this));
				pack();
			} else if (name.equals("LINE")) {
				list(c).insertLine(c.getInt("ROW"), c.getInt("MOD"), c.get("TXT"));
			} else if (name.equals("DELETE")) {
				list(c).deleteLine(c.getInt("ROW"));
			} else if (name.equals("SELECT")) {
				list(c).selectLine(c.getInt("ROW"), c.getInt("MOD"));
			} else if (name.equals("VALUE")) {
				Component anchor = find(c.getInt("IDN")).component;
				for (int i = 0; i < rendererCount; i++)
					if (renderers[i].anchor == anchor)
						renderers[i].state.addValue(Double.parseDouble(c.get("TIM")), Double.parseDouble(c.get("NUM")));
			} else if (name.equals("MESSAGE") || name.equals("ERROR")) {
				// MessageThread shows nothing while two messages are open already
				waits = new MessageThread(c.get("TXT"), c.get("TTL"), this, name.equals("ERROR"))
						.getState() != Thread.State.NEW;
			} else if (name.equals("URL")) {
				BrowserLauncher.openInBrowser(c.get("TXT"));
			} else if (name.equals("RUN")) {
				new CommandThread(c.get("TXT"), c.get("TTL"));
			}
		} finally {
			if (!waits)
				c.finish();
		}
	}

	// the series entry of the control with this id
	SeriesData find(int id) {
		for (SeriesData s : form.series)
			if (s.id == id)
				return s;
		return null;
	}

	ListPane list(ServerCommand c) {
		return (ListPane) find(c.getInt("IDN")).component;
	}

	// appends a control, its component at the same index of panel as its entry in form.series
	void addSeries(SeriesData s) {
		form.series.add(s);
		Component comp;
		if (s.type == 6) {
			comp = new ListPane(this, s);
		} else if (s.type == 7) {
			comp = new ScrollBarSync(this, s);
		} else if (s.type == 8) {
			comp = new JLabel(); // the anchor that the chart's canvas is laid over
			GraphState state = new GraphState();
			state.controller = this;
			Renderer renderer = new Renderer(state, s.label);
			renderer.anchor = comp;
			renderer.component = state.canvas = new CanvasPanel(renderer);
			renderer.component.addMouseListener(this);
			renderer.component.addMouseMotionListener(this);
			panel.add(renderer.component); // after the series components
			renderers = Arrays.copyOf(renderers, rendererCount + 1);
			renderers[rendererCount++] = renderer;
		} else {
			comp = new JLabel(s.label);
		}
		s.component = comp;
		panel.add(comp, form.series.size() - 1);
		panel.revalidate();
		panel.repaint();
	}

	// makes a dashed copy of the control at p, in panel coordinates
	void copyElement(Point p) {
		int id = ((ScaledLayout) panel.getLayout()).componentIndexAt(p);
		if (id <= 0)
			return;
		int i = form.series.indexOf(find(id));
		GraphModel model = new GraphModel();
		model.window = this;
		model.anchor = form.series.elementAt(i).component;
		model.component = new ElementCopyPanel(model, i);
		panel.add(model.component, i); // component i still belongs to series entry i
		graphs = Arrays.copyOf(graphs, graphCount + 1);
		graphs[graphCount++] = model;
		panel.revalidate();
		panel.repaint();
	}

	// a menu entry was chosen
	public void actionPerformed(ActionEvent e) {
		sendCommand("CLICK:IDN=" + e.getActionCommand(), 0, false);
	}

	// the user selected a list line; not while the server's own commands change the list
	public void valueChanged(ListSelectionEvent e) {
		ListPane pane = ((ItemList) e.getSource()).listPane;
		int row = pane.list.getSelectedIndex();
		if (pane.busy || e.getValueIsAdjusting() || row == -1)
			return;
		pane.oldlineSelected = row;
		sendCommand("CLICK:IDN=" + pane.series.id + ":LIN=" + row, 0, false);
	}

	public void mousePressed(MouseEvent e) {
		if (e.isControlDown()) {
			copyElement(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panel));
			return;
		}
		for (int i = 0; i < rendererCount; i++) {
			GraphState state = renderers[i].state;
			if (state.canvas == e.getComponent() && state.areas[2].contains(e.getPoint())) {
				state.highlightFlags[2] = 1;
				state.highlighted = state.areas[2];
				state.canvas.repaint();
				new ChartSettingsDialog("Chart settings", state).setVisible(true);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
