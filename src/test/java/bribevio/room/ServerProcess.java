package bribevio.room;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs the stand-in server (stubs/server, standin.Servidor) in its own JVM on a free
 * port with a SQL data file, and stops it. Its output goes to target/standin-<port>.log.
 */
public class ServerProcess {

	public final int port;
	private final Process proceso;

	private ServerProcess(int port, Process proceso) {
		this.port = port;
		this.proceso = proceso;
	}

	public static ServerProcess start(String dataFile) throws Exception {
		return start(dataFile, null);
	}

	/** apkFile, when given, is served as the update package (android/mng_offline.apk). */
	public static ServerProcess start(String dataFile, String apkFile) throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("standin.Servidor");
		cmd.add(String.valueOf(port));
		cmd.add(dataFile);
		if (apkFile != null)
			cmd.add(apkFile);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
				.redirectOutput(new File("target/standin-" + port + ".log")).start();
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return new ServerProcess(port, p);
			} catch (java.io.IOException e) {
				if (!p.isAlive())
					break;
				Thread.sleep(100);
			}
		}
		p.destroy();
		throw new IllegalStateException("the stand-in server did not start; see target/standin-" + port + ".log");
	}

	/** The company server's address as config.servidor / servidoronline hold it: "127.0.0.1:<port>/". */
	public String servidor() {
		return "127.0.0.1:" + port + "/";
	}

	/** Sends the maker's site's fixed URLs to the stand-in through the JVM's HTTP proxy settings. */
	public void proxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public void stop() throws InterruptedException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		proceso.destroy();
		proceso.waitFor();
	}
}
