import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

// the test plays the server; the client is started through devwin.main
public class ClientTest {
	static BufferedReader fromClient;
	static PrintWriter toClient;
	static ChartController window;

	@BeforeClass
	public static void connect() throws Exception {
		ServerSocket server = new ServerSocket(0);
		devwin.main(new String[] { "localhost", "" + server.getLocalPort() });
		Socket peer = server.accept();
		peer.setSoTimeout(5000);
		fromClient = new BufferedReader(new InputStreamReader(peer.getInputStream()));
		toClient = new PrintWriter(peer.getOutputStream(), true);
		window = devwin.mainWindow;
		send("WINDOW:X=0:Y=0:W=400:H=300:TXT=Test");
	}

	static void send(String line) {
		toClient.println(line);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	// waits until the condition holds, on the event thread
	static void until(Callable<Boolean> condition) throws Exception {
		final boolean[] holds = new boolean[1];
		for (int i = 0; i < 250; i++) {
			onEdt(() -> {
				try {
					holds[0] = condition.call();
				} catch (Exception e) {
					holds[0] = false;
				}
			});
			if (holds[0])
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static JDialog dialog(String title) throws Exception {
		final JDialog[] found = new JDialog[1];
		until(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals(title))
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	static Object message(JDialog d) {
		return ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
	}

	static void press(Component c, int x, int y, int modifiers) throws Exception {
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false)));
	}

	@Test
	public void listLinesAndSelection() throws Exception {
		send("ADD:IDN=5:TYP=6:X=8:Y=8:W=120:H=100:TXT=");
		send("LINE:IDN=5:ROW=0:MOD=0:TXT=first");
		send("LINE:IDN=5:ROW=0:MOD=0:TXT=second");
		send("LINE:IDN=5:ROW=0:MOD=1:TXT=top");
		send("SELECT:IDN=5:ROW=2:MOD=1");
		send("DELETE:IDN=5:ROW=2");
		until(() -> window.find(5) != null
				&& ((ListPane) window.find(5).component).items.toString().equals("[top, first]"));
		ListPane pane = (ListPane) window.find(5).component;
		assertEquals(1, pane.list.getSelectedIndex());

		// the server's own changes sent nothing; the user's selection is the next line
		onEdt(() -> pane.list.setSelectedIndex(0));
		assertEquals("CLICK:IDN=5:LIN=0", fromClient.readLine());
		// the user's selection stays when the server appends a line
		send("LINE:IDN=5:ROW=0:MOD=0:TXT=last");
		until(() -> pane.items.size() == 3);
		assertEquals(0, pane.list.getSelectedIndex());
		// deleting a line above the selected one keeps the same line selected
		send("SELECT:IDN=5:ROW=2:MOD=1");
		send("DELETE:IDN=5:ROW=0");
		until(() -> pane.items.size() == 2);
		assertEquals(1, pane.list.getSelectedIndex());
		send("LINE:IDN=5:ROW=0:MOD=0:TXT=next");
		until(() -> pane.items.size() == 3);
		assertEquals("last", pane.list.getSelectedValue());
	}

	@Test
	public void scrolling() throws Exception {
		send("ADD:IDN=6:TYP=7:X=132:Y=8:W=10:H=100:TXT=");
		until(() -> window.find(6) != null);
		ScrollBarSync bar = (ScrollBarSync) window.find(6).component;
		onEdt(() -> bar.setValue(bar.getValue() + 1));
		assertEquals("CLICK:IDN=6:SCR=1", fromClient.readLine());
		onEdt(() -> bar.setValue(bar.getValue() - 5));
		assertEquals("CLICK:IDN=6:SCR=0", fromClient.readLine());
	}

	@Test
	public void menus() throws Exception {
		send("MENU:IDN=0:TXT=File");
		send("MENU:IDN=11:TXT=E&xit");
		until(() -> window.getJMenuBar() != null && window.getJMenuBar().getMenu(0).getItemCount() == 1);
		MenuEntry entry = (MenuEntry) window.getJMenuBar().getMenu(0).getItem(0);
		assertEquals("Exit", entry.getText());
		onEdt(entry::doClick);
		assertEquals("CLICK:IDN=11", fromClient.readLine());
	}

	@Test
	public void messageHoldsTheNextCommand() throws Exception {
		send("MESSAGE:TTL=Note:TXT=one\ttwo: three");
		send("WINDOW:X=0:Y=0:W=400:H=300:TXT=after: the message");
		JDialog note = dialog("Note");
		assertEquals("one\ntwo: three", message(note));
		Thread.sleep(300);
		assertNotEquals("after: the message", window.getTitle());
		onEdt(note::dispose);
		until(() -> window.getTitle().equals("after: the message"));
	}

	@Test
	public void runStartsACommandOrShowsAnError() throws Exception {
		File made = new File(Files.createTempDirectory("run").toFile(), "made");
		send("RUN:TTL=touch:TXT=touch " + made);
		until(made::exists);
		send("RUN:TTL=bad:TXT=no-such-command-here");
		JDialog error = dialog("Error!");
		assertEquals("Cannot run no-such-command-here", message(error));
		onEdt(error::dispose);
	}

	@Test
	public void ctrlPressCopiesTheControl() throws Exception {
		send("ADD:IDN=9:TYP=6:X=8:Y=120:W=60:H=40:TXT=");
		until(() -> window.find(9) != null && window.find(9).component.getWidth() > 0);
		ListPane pane = (ListPane) window.find(9).component;
		int graphs = window.graphCount;
		press(pane.list, 5, 5, InputEvent.CTRL_DOWN_MASK);
		until(() -> window.graphCount == graphs + 1);
		int i = window.form.series.indexOf(window.find(9));
		assertTrue(window.panel.getComponent(i - 1) instanceof ElementCopyPanel);
		assertEquals(-1, window.form.series.get(i - 1).id);
		until(() -> window.panel.getComponent(i - 1).getBounds().equals(pane.getBounds()));
	}

	@Test
	public void refusedConnectionShowsAnError() throws Exception {
		ChartController connected = devwin.mainWindow;
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		devwin.main(new String[] { "localhost", "" + closed.getLocalPort() });
		JDialog error = dialog("Error!");
		assertTrue(message(error).toString().startsWith("Cannot connect to localhost:" + closed.getLocalPort()));
		onEdt(error::dispose);
		devwin.mainWindow.dispose();
		devwin.mainWindow = connected;
	}

	static Renderer chart(String add) throws Exception {
		send(add);
		final Renderer[] found = new Renderer[1];
		until(() -> {
			for (int i = 0; i < window.rendererCount; i++)
				if (window.renderers[i].anchor == window.find(Integer.parseInt(add.split("[=:]")[2])).component)
					found[0] = window.renderers[i];
			return found[0] != null && found[0].component.getWidth() > 0;
		});
		return found[0];
	}

	@Test
	public void chartDrawsTheValuesSent() throws Exception {
		Renderer r = chart("ADD:IDN=20:TYP=8:X=200:Y=8:W=140:H=120:TXT=Load");
		send("VALUE:IDN=20:TIM=100:NUM=0");
		send("VALUE:IDN=20:TIM=130:NUM=100");
		until(() -> r.state.values.size() == 2);
		// the time axis moved on to end at the newest value
		assertEquals(70, r.state.xMin, 0);
		assertEquals(130, r.state.xMax, 0);

		BufferedImage image = new BufferedImage(r.component.getWidth(), r.component.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		onEdt(() -> r.component.paint(image.getGraphics()));
		Rectangle plot = r.state.areas[2];
		assertFalse(columnHasBlue(image, plot, plot.x + plot.width / 4)); // before the first value
		assertTrue(columnHasBlue(image, plot, plot.x + plot.width * 3 / 4));
	}

	static boolean columnHasBlue(BufferedImage image, Rectangle plot, int x) {
		for (int y = plot.y; y < plot.y + plot.height; y++)
			if (image.getRGB(x, y) == Color.blue.getRGB())
				return true;
		return false;
	}

	@Test
	public void settingsDialogAppliesGoodValuesOnly() throws Exception {
		Renderer r = chart("ADD:IDN=21:TYP=8:X=200:Y=140:W=140:H=100:TXT=Rate");
		send("VALUE:IDN=21:TIM=1000:NUM=5");
		GraphState state = r.state;
		until(() -> state.values.size() == 1 && state.areas[2].width > 0);
		press(r.component, state.areas[2].x + 10, state.areas[2].y + 10, 0);
		assertEquals(1, state.highlightFlags[2]);
		final ChartSettingsDialog[] found = new ChartSettingsDialog[1];
		until(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ChartSettingsDialog && w.isShowing())
					found[0] = (ChartSettingsDialog) w;
			return found[0] != null;
		});
		ChartSettingsDialog d = found[0];
		TextField interval = (TextField) d.getComponent(d.findWidget(100));
		TextField min = (TextField) d.getComponent(d.findWidget(101));
		TextField max = (TextField) d.getComponent(d.findWidget(103));
		assertEquals("10", interval.getText());
		Button ok = (Button) d.getComponent(d.findWidget(1));
		Runnable pressOk = () -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "1"));

		interval.setText("3");
		onEdt(pressOk);
		JDialog error = dialog("Error!");
		assertEquals("Polling interval should be not less than 5 sec!", message(error));
		onEdt(error::dispose);
		interval.setText("15");
		min.setText("x");
		onEdt(pressOk);
		error = dialog("Error!");
		assertEquals("Error in min", message(error));
		onEdt(error::dispose);
		assertTrue(d.isShowing());

		min.setText("80");
		max.setText("20");
		((Checkbox) d.getComponent(d.findWidget(708))).setState(true);
		onEdt(pressOk);
		assertEquals("CLICK:IDN=32764:LND=15", fromClient.readLine());
		assertFalse(d.isShowing());
		assertEquals(0, state.highlightFlags[2]);
		assertEquals(15, state.poller.interval);
		assertEquals(1, state.relativeMode);
		assertEquals(20, state.relativeMin, 0);
		assertEquals(80, state.relativeMax, 0);
		assertEquals(0, state.yMin, 0);
		assertEquals(100, state.yMax, 0);
		assertEquals(1000, state.xMin, 0);
		assertEquals(1060, state.xMax, 0);
	}
}
