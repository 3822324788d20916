/*
 * Reads the SSH2 library's reply to a blade power-state query and reports the result to the
 * caller's NodeCommEventHandler, found via the HpBladeCallbackCtx held in the transmit context's
 * userObj. Each path calls handleEvent once, passing either data or an exception, never both.
 */
package solvira;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import hpbladeoaplugin.HpBladeCallbackCtx;
import hpbladeoaplugin.HpBladeResult;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class HpBladeSrvPoweronoffListener implements SSH2ResponseListener {

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        HpBladeCallbackCtx context = (HpBladeCallbackCtx) ctx.userObj;
        NodeCommEventHandler nech = context.callerCallback;
        // A transport error is checked first, so the response text is never parsed after a failed
        // exchange.
        if (ctx.error != null) {
            nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }
        String ret = HpBladeResult.getSimpleStringResult(response, "Power: ");
        ret = ret.trim();
        if(ret.length() > 0) {
            SystemOnStatusData sysOnStatus = new SystemOnStatusData();
            // Only an exact "On" gives true; "Off", "on" or any other text gives false.
            sysOnStatus.isSystemOn = ret.equals("On");
            nech.handleEvent(sysOnStatus, null);
        } else {
            nech.handleEvent(null, new PluginOperationFailedException("Can not get node power on/off state, unknow reason"));
        }
    }

    public HpBladeSrvPoweronoffListener() {
    }
}
