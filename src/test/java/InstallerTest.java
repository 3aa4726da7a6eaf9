import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class InstallerTest {

	// install() ends the JVM, so each run is a child JVM that is given the folder at the prompt
	static String install(File folder) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-cp", "target/classes", "ClientInstaller").redirectErrorStream(true).start();
		p.getOutputStream().write((folder + "\n").getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void consoleInstallUnpacksAndWritesScripts() throws Exception {
		// the folder is taken as typed, capitals and space included
		File folder = new File(Files.createTempDirectory("install").toFile(), "My Client");
		String out = install(folder);
		assertTrue(out, new File(folder, "lib/devwin.jar").isFile());
		assertFalse(new File(folder, ClientInstaller.appName).exists());
		assertFalse(new File(folder, "guiclient.tar").exists());
		String start = new String(Files.readAllBytes(new File(folder, "startguiclient.sh").toPath()));
		assertEquals("java -cp \"" + folder + "/lib/devwin.jar:" + folder + "/lib/jnlp.jar\" devwin", start.trim());
		assertTrue(new File(folder, "uninstall.sh").canExecute());
		assertTrue(out, out.contains("To uninstall client [sudo " + folder + "/uninstall.sh]"));

		assertTrue(install(folder).contains("the software will be updated"));
		new ProcessBuilder("sh", folder + "/uninstall.sh").start().waitFor();
		assertFalse(folder.exists());
	}

	@Test
	public void brokenArchiveIsNoSuccess() throws Exception {
		File folder = Files.createTempDirectory("broken").toFile();
		Files.write(new File(folder, "guiclient.tar").toPath(), "left from a broken run".getBytes());
		String out = install(folder);
		assertFalse(out, out.contains("Successfully installed"));
		assertFalse(new File(folder, "startguiclient.sh").exists());
		// the broken archive is gone, so the next run unpacks a fresh one
		assertTrue(install(folder).contains("Successfully installed"));
	}
}
