import java.awt.Font;
import java.io.IOException;

// the client: a window that the server fills with controls
class devwin {
	static boolean isWindows;
	static boolean isLinux;
	static double scaleFactor = 1.0;
	static Font listFont;
	static ChartController mainWindow;
	static ChartController controlPanel; // set once connected

	public static void main(String[] argv) {
		String host = argv.length > 0 ? argv[0] : "localhost";
		int port = argv.length > 1 ? Integer.parseInt(argv[1]) : 7070;

		String osName = System.getProperty("os.name");
		isWindows = osName.indexOf("Windows") != -1;
		isLinux = osName.indexOf("Linux") != -1;
		ClientInstaller.isWindows = isWindows;
		ClientInstaller.initScale();
		scaleFactor = ClientInstaller.fontScale;
		listFont = new Font("Monospaced", Font.PLAIN, (int) (12.0 * scaleFactor));

		mainWindow = new ChartController();
		try {
			mainWindow.client = new ServerClient(host, port, mainWindow);
		} catch (IOException e) {
			new MessageThread("Cannot connect to " + host + ":" + port + "\t" + e.getMessage(), "Error!", mainWindow,
					true);
			return;
		}
		controlPanel = mainWindow;
		mainWindow.client.start();
	}
}
