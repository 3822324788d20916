/*
 * Stand-in for the SSH library: what goes with a reply, the object the sender handed over with
 * the command, and the error when the command could not run (null when it ran).
 */
package ni.ssh2lib;

public class SSH2TransmitCtx {
	public Object userObj;
	public Exception error;
}
