/**
 * Opens a URL in an external browser by trying up to five launch commands in turn. The commands
 * are chosen by the platform flags on devwin: one list for Windows, one for Linux, and one for any
 * other system. Whitespace in the URL is percent-encoded first, so the command string still passes
 * the URL as one argument. A round counts as a success unless starting the process throws. The
 * loop stops at the first success and returns the result after printing it.
 */
class BrowserLauncher {

	// the command lines below are split at white space, so white space in the URL is percent-encoded
	private static String encodeWhitespace(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (Character.isWhitespace(c)) {
				// Each whitespace character becomes its code as two uppercase hex digits, so a
				// space (32) becomes "%20" and a tab (9) becomes "%09".
				sb.append('%').append(String.format("%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static boolean openInBrowser(String urlToOpen) {
		boolean res = true;
		urlToOpen = encodeWhitespace(urlToOpen);

		String cmd = "";
		// res is reset every round, so a failure in one round does not carry into the next. A
		// browser counts as launched once exec returns, even if it fails later on its own.
		for (int n = 0; n < 5; n++) { // run up to 5 times, 5 different browsers
			cmd = null;
			res = true;

			try {
				if (devwin.isWindows) { // Win use rundll32
					switch (n) {
					case 0: // rundll32 url.dll,FileProtocolHandler
						cmd = "rundll32 url.dll,FileProtocolHandler " + urlToOpen;
						Runtime.getRuntime().exec(cmd);
						break;
					case 1:
						cmd = "iexplore " + urlToOpen; // Internet Explorer
						Runtime.getRuntime().exec(cmd);
						break;
					case 2:
						cmd = "netscape " + urlToOpen; // Netscape;
						Runtime.getRuntime().exec(cmd);
						break;
					case 3:
						cmd = "mozilla " + urlToOpen; // Mozilla;
						Runtime.getRuntime().exec(cmd);
						break;
					case 4:
						cmd = "firefox " + urlToOpen; // Firefox;
						Runtime.getRuntime().exec(cmd);
						break;
					}

				} else if (devwin.isLinux) { // Linux
					switch (n) {
					case 0:
						cmd = "netscape " + urlToOpen; // Netscape;
						Runtime.getRuntime().exec(cmd);
						break;

					case 1:
						cmd = "mozilla " + urlToOpen; // Mozilla;
						Runtime.getRuntime().exec(cmd);
						break;
					case 2:
						cmd = "htmlview " + urlToOpen; // htmlview;
						Runtime.getRuntime().exec(cmd);
						break;
					case 3:
						cmd = "firefox " + urlToOpen; // Firefox
						Runtime.getRuntime().exec(cmd);
						break;
					case 4:
						cmd = "opera " + urlToOpen; // Opera;	
						Runtime.getRuntime().exec(cmd);
						break;
					}

				} else { // Unix
					switch (n) {
					case 0:
						 // Asks a running Netscape to open the URL. A nonzero exit status means
						 // that request did not succeed, so a new Netscape is started with the URL
						 // instead.
						 cmd = "netscape -remote openURL(" + urlToOpen + ")" ;
						 Process p=Runtime.getRuntime().exec(cmd);
						 
		                 try{
		                      if(p.waitFor()!=0){
		                            cmd = "netscape "+urlToOpen;     
		                            Runtime.getRuntime().exec(cmd);						                           	
		                     }
		                 }
		                 catch(InterruptedException x){
		                 	// An interrupt while waiting marks this round as failed, so the loop
		                 	// goes on to the next command.
		                 	System.err.println("Error bringing up browser, cmd='"+cmd+"'");
		                    res=false;
		                 }   
		                 break;

					case 1:
						cmd = "mozilla " + urlToOpen; // Mozilla;
						Runtime.getRuntime().exec(cmd);
						break;
					case 2:
						cmd = "htmlview " + urlToOpen; // htmlview;
						Runtime.getRuntime().exec(cmd);
						break;
					case 3:
						cmd = "netscape " + urlToOpen; // Netscape
						Runtime.getRuntime().exec(cmd);
						break;
					case 4:
						cmd = "firefox " + urlToOpen; // Firefox					
						Runtime.getRuntime().exec(cmd);    					             	
						break;
					}

				}
			} catch (Exception x) {
				// Could not found the browser
				System.err.println("Could not invoke browser, command=" + cmd);
				res = false;
			}
			// When all five rounds fail, res is still false after the loop, and cmd holds the last
			// command tried.
			if (res == true) { // another browser called out
				break;
			}
		}
		if (res) {
			System.out.println("browser called OK cmd=" + cmd);

		} else {
			System.out.println("could not call browser" + cmd);
		}

		return res;

	}

}
