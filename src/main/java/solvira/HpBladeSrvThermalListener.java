/*
 * Turns the SSH2 reply to a blade temperature query into thermal data for the caller's
 * NodeCommEventHandler, found via the HpBladeCallbackCtx in userObj. A transport error or an empty
 * temperature reaches the handler as an exception instead of data.
 */
package solvira;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import hpbladeoaplugin.HpBladeCallbackCtx;
import hpbladeoaplugin.HpBladeResult;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class HpBladeSrvThermalListener implements SSH2ResponseListener {

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        HpBladeCallbackCtx context = (HpBladeCallbackCtx) ctx.userObj;
        NodeCommEventHandler nech = context.callerCallback;

        if (ctx.error != null) {
            nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }

        String ret = HpBladeResult.getBladeTemp(response);
        // Trimming makes a whitespace-only result count as empty, sending it to the failure
        // branch.
        ret = ret.trim();
        if(ret.length() > 0) {
            ThermalMeasurementData thermal = new ThermalMeasurementData();
            // One reading fills all four fields, so "42" gives 42 for min, max, average and
            // current; non-integer text such as "42.5" makes parseInt throw NumberFormatException
            // out of onResponse with no handleEvent call.
            thermal.minValue = Integer.parseInt(ret);
            thermal.maxValue = Integer.parseInt(ret);
            thermal.avgValue = Integer.parseInt(ret);
            thermal.currentValue = Integer.parseInt(ret);
            nech.handleEvent(thermal, null);
        } else {
            nech.handleEvent(null, new PluginOperationFailedException("Can not get node Thermal data, unknow reason"));
        }
    }

    public HpBladeSrvThermalListener() {
    }
}
