import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.SwingUtilities;

// the connection to the server: runs its lines one at a time in the window, and sends lines back
class ServerClient extends Thread {
	ChartController window;
	BufferedReader in;
	PrintWriter out;
	volatile ServerCommand currentCommand;

	public ServerClient(String host, int port, ChartController window_) throws IOException {
		window = window_;
		Socket socket = new Socket(host, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out = new PrintWriter(socket.getOutputStream(), true);
	}

	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				final ServerCommand command = new ServerCommand(line);
				currentCommand = command;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						window.execute(command);
					}
				});
				// the next line waits until this command is finished
				command.waitFinished();
			}
			System.out.println("Server closed the connection");
		} catch (Exception e) {
			System.out.println("Connection lost: " + e.getMessage());
		}
	}

	synchronized void send(String line) {
		out.println(line);
	}
}
