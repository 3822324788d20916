/*
 * Handles the SSH reply to a power query. It extracts the Current Wattage used value, parses it as
 * an integer and passes it to the caller's handler as instantaneous power. Otherwise it passes a
 * communication or operation-failed exception.
 */
package solvira;

import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import hpbladeoaplugin.HpBladeCallbackCtx;
import hpbladeoaplugin.HpBladeResult;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class HpBladeSrvInstPowerListener implements SSH2ResponseListener {
	public void onResponse(String response, SSH2TransmitCtx ctx) {

		HpBladeCallbackCtx context = (HpBladeCallbackCtx) ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;

		if (ctx.error != null) {
			nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
			return;
		}
		String ret = HpBladeResult.getSimpleStringResult(response, "Current Wattage used: ");
		// Trimming makes a whitespace-only value count as missing, so it is reported as a failure
		// rather than parsed; for example, " 250 " becomes data 250.
		ret = ret.trim();
		if(ret.length()>0){
			InstantaneousPowerData instantPower = new InstantaneousPowerData();
            instantPower.data = Integer.parseInt(ret);
            nech.handleEvent(instantPower, null);
		}
		else{
			nech.handleEvent(null, new PluginOperationFailedException("Can not get node instantaneous power data, unknow reason"));
		}
	}
}
