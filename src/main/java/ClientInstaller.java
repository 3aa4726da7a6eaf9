/*
 * Installs a client application from files bundled on the classpath, talking to the user through
 * Swing dialogs or the console. install first sets the static OS flags and GUI mode, which
 * writeScript, runCommand and initScale read later, so it has to run before them. It then asks for
 * a target folder, writes the archive out with extractResource, unpacks it with tar through
 * runCommand, and writes start and uninstall scripts. On a Mac GUI run it also copies a Java
 * runtime and application bundles into place. install ends the JVM with System.exit(0) on cancel,
 * on error and on success.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class ClientInstaller {
	/**
	 * Set only in install: true when the first argument is "gui" and a display exists, or on any
	 * Mac with a display.
	 */
	static boolean guiMode = false;
	static boolean isUnix;
	static boolean isWindows;
	static boolean isSolaris;
	static boolean isLinux;
	static boolean isMac = false;
	static boolean headless;
	static String osName;
	/**
	 * Stays 1.0 until initScale runs; showWaitWindow multiplies its window and font sizes by it.
	 */
	static double fontScale = 1.0;
	/**
	 * Shown in the dialog text, and also the name of the bundle folder that the archive unpacks
	 * into the install folder.
	 */
	static String appName = "CloudViewClient";
	static String appDirName = "cloudviewclient";

	public static void main(String[] argv) {
		install(argv);
	}

	public static void install(String[] argv) {
		// -----------------------------------------------------------
		// Determine operating mode
		// if first argument is "gui" then use GUI interface to interact
		// else use console (shell) interface
		// -----------------------------------------------------------
		headless = GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance();
		// "gui" is matched case-insensitively, so "GUI" works too; in a headless environment the
		// argument is ignored and the console is used.
		if (!headless && (argv.length >= 1) && argv[0].equalsIgnoreCase("gui"))
			guiMode = true;

		osName = System.getProperty("os.name");
		// Any OS name without "Windows" counts as Unix; isLinux and isSolaris are set only when
		// their substring matches, so a Mac leaves both at false.
		if (osName.indexOf("Windows") == -1) {
			isUnix = true;
			isWindows = false;
			if (osName.indexOf("Mac") != -1) {
				isMac = true;
				if (!headless)
					guiMode = true;
			}
			if (osName.indexOf("Linux") != -1) {
				isLinux = true;
				isSolaris = false;
			}
			if (osName.indexOf("SunOS") != -1) {
				isSolaris = true;
				isLinux = false;
			}
		} else {
			// Windows
			isUnix = false;
			isWindows = true;
			isSolaris = false;
			isLinux = false;
		}

		// ------------------------------------------------------------
		// Real installer entry point
		// ------------------------------------------------------------
		String home = System.getProperty("user.home");
		JWindow wait = null;
		ImageIcon icon = null;
		
		// Fonts are scaled before the first window opens, so the wait window and every later
		// dialog use the scaled sizes.
		if (guiMode) {
			initScale();
			wait = showWaitWindow("Wait, analyzing computer...");
		}

		// The console answer is taken from a single read of at most 1000 bytes, decoded with the
		// platform charset.
		byte[] input = new byte[1000];

		try {
			// 1. Get the install destination folder from the user
			String installDir = (isWindows ? "c:\\" + appDirName : home + File.separator + appDirName);
			if (guiMode) {
				// The wait window is closed before the input dialog so it does not cover the
				// dialog.
				if (wait != null) {
					wait.setVisible(false);
					wait.dispose();
					wait = null;
				}
				icon = new ImageIcon("sysv.gif");
				Object answer = JOptionPane.showInputDialog(null, "Installing " + appName + "\nEnter root directory (or 'cancel'):", "Install", JOptionPane.INFORMATION_MESSAGE, icon, null, installDir);
				// A null answer means Cancel or a closed dialog; the installer quits before
				// touching the disk.
				if (answer == null)
					System.exit(0);
				installDir = (String) answer;
				wait = showWaitWindow("Wait, installing...");
			} else { 
				// Enter the installation directory
				System.out.println("Enter destination folder ('Enter'-key for default [" + installDir + "]):");
				int read = System.in.read(input); 
				// The reply is trimmed, so " My Apps " becomes "My Apps". An input that ends at the
				// prompt counts as 'Enter'.
				String userDir = (new String(input, 0, Math.max(read, 0))).trim();
				if (userDir.length() != 0)
					installDir = userDir;
				System.out.println("The destination folder will be=[" + installDir + "]");
			}
			
			File dest = new File(installDir);

			// Make sure the install root dir exists - no harm to run on an existing dir (upgrade!)
			if (!dest.exists()) {
				// mkdirs also creates missing parents; if the folder cannot be made, the failure
				// shows up as an IOException from extractResource below.
				dest.mkdirs();
			} else {
				System.out.println("The install directory exists, the software will be updated");
			}
			// Unpack the client program directory structure
			System.out.println("Extracting guiclient.tar...");
			String guiclient_tar_path = installDir + File.separator + "guiclient.tar";
			String tar_exe_path =  installDir + File.separator + "tar.exe";
			// extractResource leaves an existing target file as it is.
			extractResource("guiclient.tar", guiclient_tar_path);
			if (isWindows) // Windows uses the bundled tar.exe
				extractResource("tar.exe", tar_exe_path);

			boolean extracted;
			if (isWindows) {
				// run tar
				extracted = runCommand(tar_exe_path, "-xvf", guiclient_tar_path, "-C", installDir); 
			} else
				extracted = runCommand("tar", "-xvf", guiclient_tar_path, "-C", installDir); // run tar
			// Cleanup, also after a failure, as extractResource would keep a broken archive
			deleteFile(guiclient_tar_path);
			// Jumps to the catch block, which reports the message and exits.
			if (!extracted)
				throw new IOException("Cannot extract guiclient.tar into " + installDir);
			System.out.println("done extracting directory structure from guiclient.tar");
			
			// Create start and uninstall scripts
			if (isWindows) {
				// Removes the other platform's script, if present, so the folder holds only
				// scripts that run here.
				deleteFile(installDir + "\\startguiclient.sh");
				// Windows separates classpath entries with ';', the Unix branch below uses ':'.
				String cpath = installDir + "\\lib\\devwin.jar;" + installDir + "\\lib\\jnlp.jar";
				// write start bat file
				writeScript(installDir + "\\startguiclient.bat","java -cp \"" + cpath + "\" devwin");
				// write uninstall bat file
				deleteFile(installDir + "\\uninstall.sh");
				// The batch file deletes the whole install folder, itself included.
				writeScript(installDir + "\\uninstall.bat", "rmdir /s /q \"" + installDir + "\"\n");
			} else {
				deleteFile(installDir + "/startguiclient.bat");
				// write start guiclient bash startup script
				String sfile = installDir + "/startguiclient.sh";
				// With installDir /home/u/app this gives: java -cp
				// "/home/u/app/lib/devwin.jar:/home/u/app/lib/jnlp.jar" devwin.
				String commandLine = "java -cp \"" + installDir + "/lib/devwin.jar:" + installDir + "/lib/jnlp.jar\""
						+ " devwin";
				// The Mac GUI script uses the runtime under installDir/java. That runtime is copied in
				// at the Mac bundle step further down, which only a GUI install takes.
				if (isMac && guiMode) {
					// use the bundled java runtime on Mac OSX
					commandLine = "\"" + installDir + "/java/bin/\"" + commandLine;
				}
				writeScript(sfile, commandLine);
				// write uninstall bash script
				deleteFile(installDir + "/uninstall.bat");
				writeScript(installDir + "/uninstall.sh", new StringBuilder().append("#!/bin/sh\n").append("rm -rf \"")
						.append(installDir).append("\"\n").toString());
			}
			System.out.println("*** Successfully installed software ***");

			if (isWindows) {
				System.out.println(" 1. To start client     [" + installDir + "\\startguiclient.bat]");
				System.out.println(" 2. To uninstall client [" + installDir + "\\uninstall.bat]");
			} else {
				System.out.println(" 1. To start client     [sudo " + installDir + "/startguiclient.sh]");
				System.out.println(" 2. To uninstall client [sudo " + installDir + "/uninstall.sh]");
			}
			// Only a Mac GUI install moves the bundle to /Applications; every other run deletes it
			// in the else branch.
			if (guiMode && isMac) {
				if (wait != null) {
					wait.setVisible(false);
					wait.dispose();
					wait = null;
				}
				wait = showWaitWindow("Wait, copying system files...");
				// "java" is resolved against the current working directory, not the install
				// folder.
				copyRecursively(new File("java"), new File(installDir + "/java"));
				// create Application bundle:
				// move the application folder from the install dir to the Applications folder
				File oldbundle = new File(installDir + "/" + appName);
				// The bundle is moved by copying and then deleting it; the result of
				// deleteRecursively is not checked.
				copyRecursively(oldbundle, new File("/Applications/" + appName));
				deleteRecursively(oldbundle);
				// Each .app bundle gets a launcher that runs the matching script in the install
				// folder; writeScript marks it executable.
				writeScript("/Applications/" + appName + "/Start " + appName + ".app/Contents/MacOS/start.sh",
						"#!/bin/sh\n\"" + installDir + "/startguiclient.sh\"");
				writeScript("/Applications/" + appName + "/Uninstall " + appName + ".app/Contents/MacOS/start.sh",
						"#!/bin/sh\n\"" + installDir + "/uninstall.sh\"");
				// modify uninstall to clean Application folder
				writeScript(installDir + "/uninstall.sh", "#!/bin/sh\n" + 
						"rm -rf \"" + installDir + "\"\n" + 
						"rm -rf /Applications/" + appName + "\n" +
						"/usr/bin/osascript <<-EOF\n" +
						"tell application \"System Events\"\n" +
						"activate\n" +
						"display dialog \"Uninstall completed!\"\n" +
						"end tell\n" +
						"EOF\n");
			} else {
				deleteRecursively(new File(installDir + "/" + appName));
			}
		} catch (Exception e) {
			// getMessage can be null, which prints "Error=null".
			String msg = "Error=" + e.getMessage();
			System.out.println(msg);
			if (guiMode) {
				if (wait != null) {
					wait.setVisible(false);
					wait.dispose();
					wait = null;
				}
				JOptionPane.showMessageDialog(null, msg, "Error!", JOptionPane.ERROR_MESSAGE, icon);
			}
			// The exit status is 0 here, the same as after a success.
			System.exit(0);
		}
		if (guiMode) {
			if (wait != null) {
				wait.setVisible(false);
				wait.dispose();
				wait = null;
			}
			JOptionPane.showMessageDialog(null, "Installation completed successfully", "Success!", JOptionPane.INFORMATION_MESSAGE, icon);
		} 
		System.exit(0);
	}
	
	/**
	 * Children are removed first because File.delete removes only empty directories. The first
	 * child that fails stops the walk and false is returned; an unreadable directory makes
	 * listFiles return null, and the resulting exception also yields false.
	 */
	static boolean deleteRecursively(File root) {
		try {
			if (root.isDirectory()) {
				File[] children = root.listFiles();
				for (int i = 0; i < children.length; i++) {
					boolean result = deleteRecursively(children[i]);
					if (!result)
						return result;
				}
			}
			return root.delete();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * The result of delete is ignored, so a missing file is a silent no-op.
	 */
	static void deleteFile(String path) {
		File file = new File(path);
		try {
			file.delete();
		} catch (Exception e) {
		}
	}
	
	/** Copy a file to another file */
	static boolean copyFile(String inputFileName, String outputFileName, boolean strict) {
		InputStream is = null;
		try {
			is = new FileInputStream(inputFileName);
		} catch (FileNotFoundException fnfe) {
			System.out.println("Error: Can't find file \"" + inputFileName + "\".");
			return false;
		}
		File temp = new File(outputFileName);
		// In strict mode an existing output file is refused; otherwise it is overwritten. true is
		// returned only after every byte is copied and both streams are closed.
		if (temp.exists() && strict) {
			System.out.println("Error: Output file exists");
			return false;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(outputFileName);
		} catch (IOException ioe) {
			System.out.println("Error: Can't open output file \"" + outputFileName + "\".");
			return false;
		}
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			is.close();
			os.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Overwrites any existing file; println adds a line separator after the command.
	 */
	private static void writeScript(String scriptFile, String command) throws IOException, InterruptedException {
		PrintStream outputStream = new PrintStream(new FileOutputStream(scriptFile));
		outputStream.println(command);
		outputStream.close();

		if (!isWindows) {
			File tempFile = new File(scriptFile);
			// File.setExecutable(true) sets only the owner's execute bit.
			tempFile.setExecutable(true);
		}
	}

	/** Extract a file from resource stream to a local disk file */
	private static void extractResource(String fromLocation, String toLocation) throws IOException {
		// An existing target short-circuits the copy, so a rerun reuses the file already on disk;
		// the resource name is looked up from the classpath root.
		File file = new File(toLocation);
		if(file.exists())
			return;
		FileOutputStream fos = new FileOutputStream(file);
		InputStream inputStream = ClientInstaller.class.getClassLoader().getResourceAsStream(fromLocation);
		byte[] buf = new byte[8192];
		int i = 0;
		while ((i = inputStream.read(buf)) != -1) {
			fos.write(buf, 0, i);
		}
		fos.close();
		inputStream.close();
	}
	
	/* Run an external command and wait for it to finish; false when it cannot start or fails */
	static boolean runCommand(String command, String... args) {
		String line = "not initialized";
		try {
			Runtime runtime = Runtime.getRuntime();
			// Only Windows commands other than the bundled tar.exe go through "cmd /C"; tar.exe on
			// Windows takes the ProcessBuilder branch, like Unix.
			if(isWindows && command.indexOf("tar.exe")==-1) {
				System.out.println("win running process=[" + command + " " + String.join(" ", args) + "]");
				Process process = runtime.exec(new String[] {
						"cmd", "/C", (command.charAt(0) == '/' && command.charAt(2) == ':') ? command.substring(1) : command, String.join(" ", args) });
				BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String s;
				// The output is read to its end so the child never blocks on a full pipe before
				// waitFor.
				while ((s = input.readLine()) != null) {
				}
				return process.waitFor() == 0;
			} else {
				line = command + " " + String.join(" ", args);
				System.out.println("lin running process=[" + line + "]");
				// Each argument is passed as is, so a path may contain spaces. Errors are read with
				// the output (a Mac tar lists the files on stderr), so neither pipe fills up.
				String[] commandArgs = new String[args.length + 1];
				commandArgs[0] = command;
				System.arraycopy(args, 0, commandArgs, 1, args.length);
				Process process = new ProcessBuilder(commandArgs).redirectErrorStream(true).start();
				BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String s;
				while ((s = input.readLine()) != null) {
				}
				return process.waitFor() == 0;
			}
		} catch (Exception e) {
			// line still reads "not initialized" when the failure came from the cmd branch.
			System.out.println("Exception running [" + line + "]" + e.getMessage());
			return false;
		}
	}

	/**
	 * Walks depth-first. A missing target directory is made with mkdir, which creates one level
	 * only, so its parent must already exist; files replace existing targets.
	 */
	static void copyRecursively(File source, File target) throws IOException {
	    if (source.isDirectory()) {
	        if (!target.exists()) {
	            target.mkdir();
	            System.out.println("Directory created :: " + target);
	        }
	 
	        String files[] = source.list();
	 
	        for (String file : files) {
	            File srcFile = new File(source, file);
	            File destFile = new File(target, file);
	            copyRecursively(srcFile, destFile);
	        }
	 
	    } else {
	        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	        System.out.println("File copied :: " + target);
	    }
	}
	
	static void initScale() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// On Windows the scale follows the DPI, e.g. 144 dpi gives 1.5 with no lower bound.
		// Elsewhere it follows the screen width, e.g. 3840 px gives 2.0, while 1366 px gives 0.71,
		// which is raised to 1.0.
		if (isWindows)
			fontScale = Toolkit.getDefaultToolkit().getScreenResolution() / 96.0;
		else {
			fontScale = d.width / 1920.0;
			if (fontScale < 1.0)
				fontScale = 1.0;
		}
		System.out.println("** Fonts koef=" + fontScale);
		applyFontScale(fontScale);
	}

	static void applyFontScale(double scale) {
		// Scales between 0.99 and 1.01 leave the fonts unchanged.
		if (scale <= 0.99 || scale >= 1.01) {
		Set<Object> keySet = UIManager.getLookAndFeelDefaults().keySet();
		// The keys are copied to an array first because UIManager.put below changes the defaults
		// while the loop runs.
		Object[] keys = keySet.toArray(new Object[keySet.size()]);

		for (Object key : keys) {
			if (key != null && key.toString().toLowerCase().contains("font")) {
				Font font = UIManager.getDefaults().getFont(key);
				if (font != null) {
					// The new size is truncated to a whole number: size 12 at scale 1.33 gives
					// 15.96, which becomes 15.
					font = font.deriveFont((float)(int)(scale * font.getSize()));
					UIManager.put(key, font);
				}
			}
		}
		}
	}

	public static JWindow showWaitWindow(String message) {
		JWindow win = new JWindow();
		JPanel contentArea = (JPanel) win.getContentPane();
		contentArea.setBackground(Color.white);
		// The base size is 450 x 115 with a 12-point font; at fontScale 2.0 the window is 900 x
		// 230 with a 24-point font, centered on the screen.
		int w = (int)(450.0 * fontScale);
		int h = (int)(115.0 * fontScale);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		win.setBounds((d.width - w)/2, (d.height - h)/2, w, h);
		JLabel label = new JLabel(message, JLabel.CENTER);
		label.setFont(new Font("Sans-Serif", Font.BOLD, (int)(12.0 * fontScale)));
		contentArea.add(label, BorderLayout.CENTER);
		// Draw the border
		contentArea.setBorder(BorderFactory.createLineBorder(new Color(156, 20, 20, 255), 10));
		win.setVisible(true);
        // The window is returned visible; the caller must hide and dispose it, as install does.
        return win;
	}

}
