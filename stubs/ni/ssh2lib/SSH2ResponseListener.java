/*
 * Stand-in for the SSH library: receives the reply to a command sent over an SSH session.
 */
package ni.ssh2lib;

public interface SSH2ResponseListener {
	void onResponse(String response, SSH2TransmitCtx ctx);
}
