package org.elderen.push;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: runs Debian's prosody with stubs/xmpp/prosody.cfg.lua on a free loopback port,
 * its data and log under target/prosody-PORT, and stops it by its pid (SIGTERM).
 * <pre>
 * Prosody xmpp = Prosody.start();   // waits until it listens on 127.0.0.1:xmpp.port
 * ... point the XMPP host/port settings at Prosody.HOST and xmpp.port ...
 * xmpp.stop();
 * </pre>
 */
public final class Prosody {

	public static final String HOST = "127.0.0.1";

	public final int port;

	private final Process process;

	private Prosody(int port, Process process) {
		this.port = port;
		this.process = process;
	}

	public static Prosody start() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
			port = socket.getLocalPort();
		}
		File dir = new File("target/prosody-" + port).getAbsoluteFile();
		new File(dir, "data").mkdirs();
		ProcessBuilder builder = new ProcessBuilder("prosody", "--config",
				new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "stdout.log"));
		builder.environment().put("PROSODY_PORT", String.valueOf(port));
		builder.environment().put("PROSODY_DIR", dir.getPath());
		Prosody prosody = new Prosody(port, builder.start());
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket()) {
				probe.connect(new InetSocketAddress(HOST, port), 200);
				return prosody;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		prosody.stop();
		throw new IllegalStateException("prosody did not start, see " + dir);
	}

	public void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}
}
