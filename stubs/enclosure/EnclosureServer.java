/*
 * Stand-in for the blade enclosure, a device: an SSH server on 127.0.0.1 that answers the
 * enclosure commands the plugin sends (SHOW SERVER LIST, SHOW SERVER INFO|STATUS|TEMP <bay>) for
 * the blades listed in a file such as stubs/enclosure-blades.txt. It takes any user and password.
 * Usage: EnclosureServer <port> <blades file>
 */
package enclosure;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.AcceptAllPasswordAuthenticator;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class EnclosureServer {

	/**
	 * Starts the server on port (0 takes a free one) for the blades of bladesFile.
	 */
	public static SshServer start(int port, Path bladesFile) throws IOException {
		// Blades are read once, when the server starts, so each blade's power state, wattage and
		// temperature stay at the file's values for as long as it runs, unlike a real enclosure,
		// whose readings follow its blades.
		Map<String, String[]> blades = new LinkedHashMap<String, String[]>();
		for (String line : Files.readAllLines(bladesFile)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] blade = line.split("\\|");
				blades.put(blade[0], blade);
			}
		}
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(port);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator(AcceptAllPasswordAuthenticator.INSTANCE);
		server.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null) {
			@Override
			public void run() {
				try {
					getOutputStream().write(reply(blades, command).getBytes(StandardCharsets.UTF_8));
					getOutputStream().flush();
					onExit(0);
				} catch (IOException e) {
					onExit(1, e.getMessage());
				}
			}
		});
		server.start();
		return server;
	}

	static String reply(Map<String, String[]> blades, String command) {
		String[] words = command.trim().toUpperCase().split("\\s+");
		if (String.join(" ", words).equals("SHOW SERVER LIST")) {
			StringBuilder list = new StringBuilder("Bay iLO Name        iLO IP Address  Power\n"
					+ "--- --------------- --------------- -----\n");
			for (String[] b : blades.values()) {
				list.append(String.format("%3s %-15s %-15s %s%n", b[0], b[5], b[6], b[8]));
			}
			return list.toString();
		}
		if (words.length != 4 || !words[0].equals("SHOW") || !words[1].equals("SERVER")) {
			return "Invalid command: " + command + "\n";
		}
		String[] b = blades.get(words[3]);
		if (b == null) {
			return "Bay " + words[3] + " holds no server blade.\n";
		}
		switch (words[2]) {
		case "INFO":
			return String.format("Server Blade #%s Information:%n\tProduct Name: %s%n\tSerial Number: %s%n"
					+ "\tUUID: %s%n%n\tManagement Processor Information:%n\tType: %s%n\tName: %s%n"
					+ "\tIP Address: %s%n\tMAC Address: %s%n", b[0], b[2], b[3], b[1], b[4], b[5], b[6], b[7]);
		case "STATUS":
			return String.format("Blade #%s Status:%n\tPower: %s%n\tCurrent Wattage used: %s%n", b[0], b[8], b[9]);
		case "TEMP":
			int celsius = Integer.parseInt(b[10]);
			return String.format("Locale         Status  Current%n-------------  ------  -------%n"
					+ "Blade Bay %-4s OK      %dC/%dF%n", b[0], celsius, celsius * 9 / 5 + 32);
		default:
			return "Invalid command: " + command + "\n";
		}
	}

	public static void main(String[] args) throws Exception {
		SshServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Enclosure listening on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
