/*
 * Replacement for the enclosure plugin's node: one enclosure, by its address, and the SSH command
 * session to it that the blade nodes of the enclosure share.
 */
package hpbladeoaplugin;

import java.io.IOException;

public class HpBladePluginImpl {
	private final String address;
	public final HpBladeSshCommand hpBladeSshCommand;

	public HpBladePluginImpl(String address, int port, String user, String password) throws IOException {
		this.address = address;
		this.hpBladeSshCommand = new HpBladeSshCommand(address, port, user, password);
	}

	public String getAddress() {
		return address;
	}
}
