/*
 * Replacement for the enclosure plugin's SSH command session: a real SSH session to the enclosure
 * (Apache MINA SSHD's client). Commands run one at a time, in the order given, on one background
 * thread, and each reply goes to the listener handed in with its command.
 */
package hpbladeoaplugin;

import java.io.Closeable;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;

public class HpBladeSshCommand implements Closeable {
	private static final Duration TIMEOUT = Duration.ofSeconds(10);
	private final SshClient client = SshClient.setUpDefaultClient();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final ClientSession session;

	public HpBladeSshCommand(String address, int port, String user, String password) throws IOException {
		client.start();
		session = client.connect(user, address, port).verify(TIMEOUT).getSession();
		session.addPasswordIdentity(password);
		session.auth().verify(TIMEOUT);
	}

	public boolean isConnected() {
		return session.isOpen();
	}

	/**
	 * Runs command on the enclosure, then calls listener with its reply, ctx.userObj set to userObj
	 * and ctx.error set when the command could not run.
	 */
	public void executeCommand(String command, SSH2ResponseListener listener, Object userObj) {
		sender.execute(() -> {
			SSH2TransmitCtx ctx = new SSH2TransmitCtx();
			ctx.userObj = userObj;
			String reply = null;
			try {
				reply = session.executeRemoteCommand(command);
			} catch (IOException e) {
				ctx.error = e;
			}
			listener.onResponse(reply, ctx);
		});
	}

	@Override
	public void close() {
		sender.shutdown();
		client.stop();
	}
}
