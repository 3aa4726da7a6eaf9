import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

// one line from the server: NAME:KEY=VALUE:KEY=VALUE..., where TXT is last and keeps the rest
class ServerCommand {
	String name;
	HashMap<String, String> values = new HashMap<String, String>();
	private CountDownLatch done = new CountDownLatch(1);

	public ServerCommand(String line) {
		int end = line.indexOf(':');
		name = end == -1 ? line : line.substring(0, end);
		while (end != -1) {
			int start = end + 1;
			if (line.startsWith("TXT=", start)) {
				values.put("TXT", line.substring(start + 4));
				break;
			}
			end = line.indexOf(':', start);
			String pair = end == -1 ? line.substring(start) : line.substring(start, end);
			int eq = pair.indexOf('=');
			if (eq != -1)
				values.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
	}

	String get(String key) {
		return values.get(key);
	}

	// 0 when absent
	int getInt(String key) {
		String v = values.get(key);
		return v == null ? 0 : Integer.parseInt(v.trim());
	}

	// lets the reader go on; calling it again does nothing
	void finish() {
		done.countDown();
	}

	void waitFinished() throws InterruptedException {
		done.await();
	}
}
