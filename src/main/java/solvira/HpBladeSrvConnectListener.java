/*
 * Finds which blade in an enclosure has a given UUID by running a two-phase SSH conversation.
 * start sends SHOW SERVER LIST with this listener and a context that carries the node and the
 * caller's handler. onResponse then parses the slot list and sends SHOW SERVER INFO for one slot
 * at a time, passing itself as the listener again so that each reply advances the scan. The phase
 * and currentBay fields carry state from one reply to the next. On a UUID match it fills in the
 * node's details and slot and reports true; if the last slot does not match, it reports an
 * invalid-UUID error.
 */
package solvira;

import com.intel.dcm.api.exceptions.DcmIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.BladeInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;

import hpbladeoaplugin.HpBladeCallbackCtx;
import hpbladeoaplugin.HpBladeResult;

import java.util.ArrayList;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class HpBladeSrvConnectListener implements SSH2ResponseListener {
	private String uuid;
	private HpBladeSrvPluginImpl node;
	private NodeCommEventHandler nceh;
	/**
	 * Index into blades for the slot being queried, not the slot number itself.
	 */
	protected int currentBay;

	protected GetBladeUUIDPhase phase = GetBladeUUIDPhase.GET_SLOT_NUMBER;
	
	ArrayList<Integer> blades = null;
	
	private boolean findCurrentBay = false;

	HpBladeSrvConnectListener(HpBladeSrvPluginImpl node,
			NodeCommEventHandler nceh, String bladeUUID) {
		this.uuid = bladeUUID;
		this.node = node;
		this.nceh = nceh;
	}

	void start() {
		HpBladeCallbackCtx context = new HpBladeCallbackCtx();
		context.node = node;
		context.callerCallback = nceh;

		try {
			node.parentImpl.hpBladeSshCommand.executeCommand(
					"SHOW SERVER LIST", this, context);
		} catch (Exception e) {
			nceh.handleEvent(null, e);
			return;
		}
	}

	public void onResponse(String response, SSH2TransmitCtx ctx) {

		HpBladeCallbackCtx context = (HpBladeCallbackCtx) ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;
		HpBladeSrvPluginImpl node = (HpBladeSrvPluginImpl) context.node;

		int nBlade = 0;
		
		if (ctx.error != null) {
			nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
			return;
		}

		try {
			switch (phase) {
			case GET_SLOT_NUMBER:
				// If the slot list is empty, blades.get(0) throws, and the catch below reports
				// that as a communication failure.
				blades = HpBladeResult.getEnclosureBladeSlots(response);
				currentBay = 0;
				nBlade = blades.get(currentBay);
				String cmd = "SHOW SERVER INFO "+nBlade;
				// The phase must change before the next command is sent, so that its reply is
				// parsed as blade info rather than as a slot list.
				phase = GetBladeUUIDPhase.GET_BLADE_UUID;
				node.parentImpl.hpBladeSshCommand.executeCommand(cmd,
						this, context);
				break;
			case GET_BLADE_UUID:
				BladeInfo info = new BladeInfo();

				// MAC Address
				String[] macAddressKeys = new String[2];
				String ret;
				macAddressKeys[0]="Management Processor Information:";
				macAddressKeys[1]="MAC Address: ";
				ret = HpBladeResult.getSubStringResult(response, macAddressKeys);
				if (ret.length()>0){
					info.MACAddress = ret;
				}
				// IP Address
				String[] ipAddressKeys= new String[2];
				ipAddressKeys[0] = "Management Processor Information:";
				ipAddressKeys[1] = "IP Address: ";
				ret = HpBladeResult.getSubStringResult(response, ipAddressKeys);
				if(ret.length()>0){
					info.IPAddress = ret;
				}
				// Slot Name
				String[] slotNameKeys=new String[2];
				slotNameKeys[0]="Management Processor Information:";
				slotNameKeys[1]="Name: ";
				ret = HpBladeResult.getSubStringResult(response, slotNameKeys);
				info.slotName = ret;

				// Management Firmware type
				String[] firmwareTypeKeys=new String[2];
				firmwareTypeKeys[0]="Management Processor Information:";
				firmwareTypeKeys[1]="Type: ";
				ret = HpBladeResult.getSubStringResult(response, firmwareTypeKeys);
				// Stored on the node even when the UUID does not match, so after a failed scan it
				// holds the last queried slot's value.
				node.mgmtFirmwareType=ret;
				
				ret = HpBladeResult.getSimpleStringResult(response, "UUID: ");
				if(ret.length() > 0){
					info.serviceTag = ret;
				}
				
				// The UUID comparison is exact and case-sensitive. A reply without UUID text
				// leaves serviceTag unassigned here, which counts as no match.
				if (info.serviceTag != null && this.uuid.compareTo(info.serviceTag) == 0) {
					// Get Serial Number, Product Name
					node.serialNumber = HpBladeResult.getSimpleStringResult(response, "Serial Number:");
					node.deviceModel=HpBladeResult.getSimpleStringResult(response, "Product Name:").trim();
					node.setSlot(findCurrentBay ? node.getSlot() : blades.get(currentBay).intValue());
					
					nech.handleEvent(true, null);					
					return;
				}				
				else{
					if(findCurrentBay){
						/*lookup in the current slot failed, fall back to scanning all bays*/
						findCurrentBay = false;
						node.setSlot(0);
						//scanning try again.
						start();
						return;
					}
				}
				// Example: for slots [1, 3, 5] the commands are SHOW SERVER INFO 1, then 3, then
				// 5. If there is still no match at index 2, the last one, the scan ends with an
				// invalid-UUID error.
				if (currentBay == blades.size()-1) {
					nech.handleEvent(null, new DcmIllegalArgumentException("Invalid UUID specified", DcmIllegalArgumentException.DcmIllegalArgumentExceptionReason.ILLEGAL_VALUE));
					return;
				}

				currentBay++;
				nBlade = blades.get(currentBay);
				cmd = "SHOW SERVER INFO "+nBlade;
				phase = GetBladeUUIDPhase.GET_BLADE_UUID;
				node.parentImpl.hpBladeSshCommand.executeCommand(cmd,
						this, context);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
		}

	}
}
