/*
 * Replacement for the enclosure plugin's callback context: what a command sent for a blade node
 * carries to the listener of its reply.
 */
package hpbladeoaplugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class HpBladeCallbackCtx {
	public Object node;
	public NodeCommEventHandler callerCallback;
}
