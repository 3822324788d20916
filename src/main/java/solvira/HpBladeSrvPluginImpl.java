/*
 * Represents one blade server inside an enclosure and answers the node management, control and
 * monitoring calls for it, mostly by reporting the operation as unsupported through the caller's
 * event handler. Node properties supply the enclosure address and UUID. connect uses the address
 * to find the matching enclosure instance among the OSGi bundles and keeps it in parentImpl, then
 * starts a connect listener that finishes the connection. Thermal, power-status and power-state
 * queries send a text command for the blade's slot over the enclosure's SSH command channel. Each
 * such query passes a per-request listener and a context holding this node and the caller's
 * handler, so results arrive later through that handler. The node counts as connected only while
 * the enclosure channel is connected and its own flag is set, which setSlot or setConnected
 * controls.
 */
package solvira;

import com.intel.dcm.core.CoreActivator;
import com.intel.dcm.intf.plugin.NodeControl;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.ControlPolicy;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.Loadfactors;
import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.PowerDrawRange;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import hpbladeoaplugin.HpBladeCallbackCtx;
import hpbladeoaplugin.HpBladePluginImpl;
import hpbladeoaplugin.HpBladePluginMgmt;

import java.net.InetAddress;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class HpBladeSrvPluginImpl implements NodeMgmt, NodeControl, NodeMonitoring{

	/**
	 * Enclosure-level instance found by getShareEnclosure, or null before connect has found one;
	 * its hpBladeSshCommand carries every command this node sends and decides
	 * isEnclosureConnected.
	 */
	protected HpBladePluginImpl parentImpl = null;
	/**
	 * Enclosure address from the ENCLOSURE_ADDRESS property, used as the lookup key for
	 * parentImpl; empty when the property is absent.
	 */
	private String address = "";
	/**
	 * Set from the UUID property; connect refuses to run while it is empty, and getNodeSysInfo
	 * reports it as the platform id.
	 */
	private String uuid = "";
	/**
	 * Bay number appended to the SHOW SERVER commands; setSlot also uses it to set the connected
	 * flag.
	 */
	private int slot = 0;
	/**
	 * Held in an AtomicBoolean so that a write from one thread, such as a listener, is seen by a
	 * read on another.
	 */
	protected AtomicBoolean connected = new AtomicBoolean(false);
	/**
	 * Together with the next two fields, read only by getNodeSysInfo; all three stay empty strings
	 * until assigned.
	 */
	protected String deviceModel = "";
	protected String serialNumber = "";
	protected String mgmtFirmwareType = "";
	
	public boolean getConnected() {
		return this.connected.get();
	}

	public void setConnected(boolean connected) {
		this.connected.set(connected);
	}

	/**
	 * A single allowed thermal sampling range of 1 to 3600, built once in the static block; every
	 * instance passes this same array to its handler, so a change made by a receiver is seen by
	 * all nodes.
	 */
	private static SamplingPeriod[] thermalSamplingPeriods = new SamplingPeriod[1];
	
	static
	{
		thermalSamplingPeriods[0] = new SamplingPeriod();
		thermalSamplingPeriods[0].minVal=1;
		thermalSamplingPeriods[0].maxVal=3600;
	}
	/**
	 * Shared body of the unsupported operations: a null handler is rejected with an exception,
	 * otherwise the handler gets a null result and a PluginUnsupportedOperationException, so the
	 * caller learns of the refusal through its callback rather than a throw.
	 */
	private void unSupportFunction(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		if(nceh == null)
		{
			throw new PluginIllegalArgumentException();			
		}
		nceh.handleEvent(null, new PluginUnsupportedOperationException());
	}
	public int getSlot() {
		return slot;
	}
	
	/**
	 * Any positive slot marks the node connected and zero or a negative slot marks it
	 * disconnected, e.g. setSlot(3) sets the flag true and setSlot(0) sets it false.
	 */
	public void setSlot(int slot) {
		this.slot = slot;
		if(slot > 0)
		{
			setConnected(true);
		}
		else
		{
			setConnected(false);
		}
	}
	
	/**
	 * False until getShareEnclosure has stored a parent instance; after that it mirrors the state
	 * of the enclosure's SSH channel.
	 */
	public boolean isEnclosureConnected()
	{
		if(parentImpl == null)
		{
			return false;
		}
		return parentImpl.hpBladeSshCommand.isConnected();
	}
	
	/**
	 * Needs both the enclosure channel and the node flag. When the enclosure is down it also
	 * clears the node flag, so the node stays disconnected after the enclosure comes back until
	 * setSlot or setConnected sets the flag again.
	 */
	public boolean isConnected()
	{
		if(this.isEnclosureConnected() == true)
		{
			return this.getConnected();
		}
		else
		{
			this.setConnected(false);			
			return false;
		}
	}
	
	/**
	 * Scans the installed bundles for the one whose symbolic name matches the enclosure plugin
	 * name and takes its first registered service. If that service is an HpBladePluginMgmt, the
	 * enclosure instance registered under this node's address becomes parentImpl, which may be
	 * null when none matches. The scan stops at the first matching bundle. If no bundle matches,
	 * parentImpl keeps whatever it held before, so the result can still be true from an earlier
	 * lookup.
	 */
	private boolean getShareEnclosure(){
		BundleContext ctx = CoreActivator.getBundleContext();
		if (ctx == null) {
			return false;
		}
		
		Bundle[] bundles = ctx.getBundles();
		if (bundles == null || bundles.length == 0) {
			return false;
		}
			
		for (int i = 0; i < bundles.length; i++) {

			if (!HpBladeConfig.hpBladeOAPluginName.equals(bundles[i].getSymbolicName()))
			{
				continue;
			}

			ServiceReference serviceRefs[] = bundles[i].getRegisteredServices();
			if(serviceRefs == null || serviceRefs.length == 0){
				return false;
			}
			PluginMgmt pluginMgmt = (PluginMgmt)(ctx.getService(serviceRefs[0]));
			if (pluginMgmt instanceof HpBladePluginMgmt) {					
				HpBladePluginImpl bladeImpl = ((HpBladePluginMgmt)pluginMgmt).findNodeMgmtInstanceByIP(this.address);
				this.parentImpl = bladeImpl;
			}
			// The service reference is released straight after the lookup; only the enclosure
			// instance it returned is kept.
			ctx.ungetService(serviceRefs[0]);
			break;
		}

		if(parentImpl == null){
			return false;
		}

		return true;
	}
	
	@Override
	public void getNodePowerMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	/**
	 * For slot 5 the command is "SHOW SERVER TEMP 5". The thermal listener turns the reply into
	 * the result for context.callerCallback. An exception from executeCommand is passed to the
	 * handler as a communication failure and not rethrown.
	 */
	@Override
	public void getNodeThermalMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {

		if(nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");
		}				
		if (this.isConnected() == false) 
		{		
			nceh.handleEvent(null, new PluginCommunicationException(
					"Connection is still not established!"));
			return;
		}
		HpBladeSrvThermalListener listener = new HpBladeSrvThermalListener();
		
		HpBladeCallbackCtx context = new HpBladeCallbackCtx();
		try
		{
			context.node = this;
			context.callerCallback = nceh;
			String cmd = "SHOW SERVER TEMP " + this.slot;		
			
			this.parentImpl.hpBladeSshCommand.executeCommand(cmd, listener, context);
		}		
		catch (Exception e)
		{
			nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
		}		
		
	}

	/**
	 * Sends "SHOW SERVER STATUS <slot>", the same command getNodePowerOnOffState uses; the
	 * instantaneous power listener decides what part of the reply is returned.
	 */
	@Override
	public void getNodeInstantaneousPowerData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {

		if (this.isConnected() == false) 
		{		
			nceh.handleEvent(null, new PluginCommunicationException(
					"Connection is still not established!"));
			return;
		}
				
		HpBladeSrvInstPowerListener listener = new HpBladeSrvInstPowerListener();  		
		HpBladeCallbackCtx context = new HpBladeCallbackCtx();

		try
		{
			context.node = this;
			context.callerCallback = nceh;
			String cmd = "SHOW SERVER STATUS " + this.slot;
			this.parentImpl.hpBladeSshCommand.executeCommand(cmd, listener, context);
		}		
		catch (Exception e)
		{
			nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
		}		
	}            

	@Override
	public void getAvailablePowerSamplingPeriods(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	/**
	 * Answers at once, with no enclosure command and no connection check, by handing over the
	 * shared static range array.
	 */
	@Override
	public void getAvailableThermalSamplingPeriods(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		if(nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");			
		}
		nceh.handleEvent(thermalSamplingPeriods, null);		
		
	}

	@Override
	public void setPowerSamplingPeriod(NodeCommEventHandler nceh,
			int samplingPeriod) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	@Override
	public void removePowerSamplingPeriod(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	/**
	 * Reports success with no result right away; the requested period is neither checked nor
	 * stored.
	 */
	@Override
	public void setThermalSamplingPeriod(NodeCommEventHandler nceh,
			int samplingPeriod) throws PluginIllegalArgumentException {
		if(nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");			
		}
		nceh.handleEvent(null, null);
	}

	/**
	 * Also reports success at once without changing any state.
	 */
	@Override
	public void removeThermalSamplingPeriod(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		if(nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");			
		}
		nceh.handleEvent(null, null);
	}

	@Override
	public void getNodePowerMeasurementInCorrectionTime(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	@Override
	public void getNodePowerControlPolicy(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setNodePowerControlPolicy(NodeCommEventHandler nceh,
			ControlPolicy cp) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void removeNodePowerControlPolicy(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void clearAllNodePowerControlPolicies(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodePowerDrawRange(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	@Override
	public void setNodePowerDrawRange(NodeCommEventHandler nceh,
			PowerDrawRange pdr) throws PluginIllegalArgumentException {		
		unSupportFunction(nceh);		
	}

	/**
	 * The checks run in a fixed order: handler present, UUID set, enclosure instance found,
	 * enclosure channel connected, node not yet connected. Each failure after the first two goes
	 * to the handler and returns; the enclosure-down case passes false as the result where the
	 * others pass null. Once all pass, a connect listener built from this node, the handler and
	 * the UUID is started and completes the connection outside this call.
	 */
	@Override
	public void connect(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		if (nceh == null) {
			throw new PluginUnsupportedOperationException(
					"The NodeCommEventHandler is null");
		}
		if (uuid == null || uuid.length() == 0 ){
			throw new PluginIllegalArgumentException(
					"UUID of the blade is not set");
		}
		if(getShareEnclosure() == false){
			nceh.handleEvent(null, new PluginOperationFailedException("can not find corresponding enclosure for this node") );
			return;
		}
		if (this.isEnclosureConnected() == false){
			nceh.handleEvent(false, new PluginOperationFailedException("enclosure for this node is not in connect state") );
			return;
		}
		//check connect state
		if (this.getConnected() == true) {
			nceh.handleEvent(null, new PluginOperationFailedException("node is already in connect state"));
			return;
    	}								
		HpBladeSrvConnectListener listener = new HpBladeSrvConnectListener(this, nceh, uuid);  
		listener.start();
	}

	/**
	 * Only clears the connected flag; parentImpl and slot are kept, so a later connect reuses the
	 * same lookup path.
	 */
	@Override
	public void disconnect(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		this.setConnected(false);					
		nceh.handleEvent(null, null);
	}

	/**
	 * Built from cached fields without any enclosure command. The firmware type is matched without
	 * regard to case, e.g. "ilo3" becomes "iLO 3"; any other value leaves mngFirmwareType as the
	 * new NodeSysInfo sets it.
	 */
	@Override
	public void getNodeSysInfo(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {

		if (nceh == null) {
			throw new PluginIllegalArgumentException("event handler is null");
		}		
		if (this.isConnected() ==  false) 
		{			
			nceh.handleEvent(null, new PluginCommunicationException(
					"Node is not connected!"));				
			return;
		}
		NodeSysInfo sysInfo =  new NodeSysInfo();
		sysInfo.nodeDesc = "Hp Blade Server";
		sysInfo.deviceType = "Blade";
		sysInfo.deviceModel = "HP Blade " + deviceModel;		
		sysInfo.nodePlatformId = uuid;
		sysInfo.assetTag = serialNumber;
		if(mgmtFirmwareType.equalsIgnoreCase("iLO2")){
			sysInfo.mngFirmwareType = "iLO 2";
		}
		else if(mgmtFirmwareType.equalsIgnoreCase("iLO3")){
			sysInfo.mngFirmwareType = "iLO 3";
		}
		else if(mgmtFirmwareType.equalsIgnoreCase("iLO4")){
			sysInfo.mngFirmwareType = "iLO 4";
		}
		nceh.handleEvent(sysInfo, null);
	}

	/**
	 * There is no second stage of system information here, so the handler gets an empty success.
	 */
	@Override
	public void getNodeSysInfoBottomHalf(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		nceh.handleEvent(null, null);	
	}

	@Override
	public void setNodeEventsDestinationAddress(NodeCommEventHandler nceh,
			InetAddress address) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);				
	}

	@Override
	public void clearNodeEventsDestinationAddress(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}	

	@Override
	public void sendTestPlatformEvent(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}
	
	@Override
	public void verifyEventRoute(NodeCommEventHandler nceh,
			InetAddress localAddress) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}


	/**
	 * Platform events are not used by this node: no SNMP engine id is returned, and
	 * parsePlatformEvent below returns null for any raw event.
	 */
	@Override
	public byte[] getNodeSNMPEngineID() 
	{		
		return null;
	}

	@Override
	public PlatformEventData parsePlatformEvent(byte[] rawEvent)
			throws PluginIllegalArgumentException {
		return null;
	}

	@Override 
	public void registerOnEvents(NodeCommEventHandler nceh,
			NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException {	
		unSupportFunction(nceh);		
	}

	@Override
	public void deregisterOnEvents(NodeCommEventHandler nceh,
			NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}
	

	@Override
	public void getNodeSelState(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		
	}

	/**
	 * Returns true when the address or the UUID changed. A key missing from the properties resets
	 * that field to an empty string. For example, passing only ENCLOSURE_ADDRESS=a to a node
	 * holding UUID u stores a, clears the UUID and returns true. Null or empty properties return
	 * false and change nothing.
	 */
	@Override
	public boolean setNodeProperties(Properties nodeProperties)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		if(nodeProperties == null || nodeProperties.size() == 0)
		{			
			return false;
		}
		boolean ret = false;
		if(nodeProperties.containsKey(EntityProperty.ENCLOSURE_ADDRESS.toString())){
			String newAddress = nodeProperties.getProperty(EntityProperty.ENCLOSURE_ADDRESS.toString());
			if( newAddress != null && !this.address.equals(newAddress)) {
				this.address = newAddress;
				ret = true;
			}
		}
		else {
			if(!this.address.equals("")){
				this.address = "";
				ret = true;
			}
		}
		if(nodeProperties.containsKey(EntityProperty.UUID.toString())){
			String newuuid = nodeProperties.getProperty(EntityProperty.UUID.toString());
			if( newuuid != null && !this.uuid.equals(newuuid)) {
				this.uuid = newuuid;
				ret = true;
			}
		}
		else{
			if(!this.uuid.equals("")){
				this.uuid = "";
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Only while connected, advertises exactly the two capabilities this class serves through
	 * commands: system-on status and thermal readings.
	 */
	@Override
	public void getNodeCapabilities(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		if (this.isConnected() == false) 
		{			
			nceh.handleEvent(null, new PluginCommunicationException(
					"Connection is still not established!"));			
			return;
		}		
		NodeCapabilities nodeCaps = new NodeCapabilities();
		nodeCaps.addCapability(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS);        
        nodeCaps.addCapability(NodeCapabilityType.THERMAL);
		nceh.handleEvent(nodeCaps, null);
	}

	@Override
	public void recycleNodeEventResource(NodeCommEventHandler nceh,
			String pefResource) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);		
	}

	@Override
	public void setNodeLocationInfo(NodeCommEventHandler nceh, LocationInfo info)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodePowerMeasurementEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh, int samplingPeriod,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void removePowerSamplingPeriodEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setNodePowerControlPolicyEx(NodeCommEventHandler nceh,
			ControlPolicy cp, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void removeNodePowerControlPolicyEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getStaticCUPSData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void disableCore(int disableCoreNumber, NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodeOutletThermalMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodeAirflowMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getLoadfactors(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setLoadfactors(NodeCommEventHandler nceh, Loadfactors loadfactors)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void setNodePowerEfficientPolicy(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void removeNodePowerEfficientPolicy(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodeSensorMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getPSUPowerData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void executeNodePowerControl(NodeCommEventHandler nceh,
			PowerControlOption option) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getNodeTempHealthSensorMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getFanFailureMeasurement(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getHealthData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	/**
	 * Sends the same "SHOW SERVER STATUS <slot>" command as the instantaneous power query, but
	 * with the power on/off listener, which reads the power state from the reply; command
	 * exceptions go to the handler.
	 */
	@Override
	public void getNodePowerOnOffState(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException {
		if (this.isConnected() == false) 
		{		
			nceh.handleEvent(null, new PluginCommunicationException(
					"Connection is still not established!"));
			return;
		}
				
		HpBladeSrvPoweronoffListener listener = new HpBladeSrvPoweronoffListener();  		
		HpBladeCallbackCtx context = new HpBladeCallbackCtx();

		try
		{
			context.node = this;
			context.callerCallback = nceh;
			String cmd = "SHOW SERVER STATUS " + this.slot;
			this.parentImpl.hpBladeSshCommand.executeCommand(cmd, listener, context);
		}		
		catch (Exception e)
		{
			nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
		}	

		
	}

	@Override
	public void setNodePowerOnOffState(NodeCommEventHandler nceh,
			SystemOnStatusData systemStatus, boolean isGraceful)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);

	}
}
