/*
 * Eagerly created singleton factory for blade server nodes. It publishes a fixed property schema
 * and a shared capability object. Each getNodeMgmtInstance call creates a fresh node and applies
 * the given properties to it, and no server-level instances are provided.
 */
package solvira;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

public class HpBladeSrvPluginMgmt implements PluginMgmt{

	private static HpBladeSrvPluginMgmt instance = new HpBladeSrvPluginMgmt();

	public static HpBladeSrvPluginMgmt getInstance() {
		return instance;
	}

	/**
	 * Property schema offered to callers: the UUID is mandatory, write-once and unique, the
	 * enclosure address is mandatory and editable, and the remaining entries are read-only
	 * descriptive fields, some with the default Unknown.
	 */
	private static PropertyEx[] hpBladeSrvPluginProperties = new PropertyEx[] {
				new PropertyEx(
					EntityProperty.UUID.toString(), new Option[] {
							new Option(OptionType.MANDATORY, "True"),
							new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"),
							new Option(OptionType.UNIQUE, "True") }),
				//ip address of enclosure which the node belongs to, shared by all blades in it
				new PropertyEx(
					EntityProperty.ENCLOSURE_ADDRESS.toString(), new Option[] {
							new Option(OptionType.MANDATORY, "True"),
							new Option(OptionType.ACCESS_MODE, "READ_WRITE"),
							new Option(OptionType.UNIQUE, "False") }),
				new PropertyEx(
					EntityProperty.PLATFORM_ID.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"),
							new Option(OptionType.UNIQUE, "True") }),
				new PropertyEx(
					EntityProperty.DEVICE_TYPE.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
							new Option(OptionType.DEFAULT, "Unknown") }),
				new PropertyEx(
					EntityProperty.DEVICE_MODEL.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
							new Option(OptionType.DEFAULT, "Unknown") }),
				new PropertyEx(
					EntityProperty.ASSET_TAG.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
				new PropertyEx(
					EntityProperty.MGMT_PROCESSOR_TYPE.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
				new PropertyEx(
					EntityProperty.NODE_IDRAC_TYPE.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
				new PropertyEx(
					EntityProperty.BLADE_FORM_FACTOR.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
				new PropertyEx(
					EntityProperty.MGMT_CONSOLE_URL.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY")  }),
				new PropertyEx(
					EntityProperty.IDRAC_TAG.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
				new PropertyEx(
					EntityProperty.FIRMWARE_VERSION.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY")  }),
				new PropertyEx(
					EntityProperty.BMC_GUID.toString(), new Option[] {
							new Option(OptionType.ACCESS_MODE, "READ_ONLY") }) };

	/**
	 * Created once with no capabilities added, unlike the thermal and system-on status list a
	 * connected node reports itself.
	 */
	private static NodeCapabilities nodeCaps = new NodeCapabilities();
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.intel.dcm.intf.plugin.PluginMgmt#getPluginProperties()
	 */
	@Override
	public PropertyEx[] getPluginProperties() {
		// Returns the shared static array itself rather than a copy, so a change made by a caller
		// shows up in later calls.
		return hpBladeSrvPluginProperties;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.intel.dcm.intf.plugin.PluginMgmt#getPluginCapabilities()
	 */
	@Override
	public NodeCapabilities getPluginCapabilities() {
		return nodeCaps;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.intel.dcm.intf.plugin.PluginMgmt#getNodeMgmtInstance(java.util.Properties
	 * )
	 */
	@Override
	public NodeMgmt getNodeMgmtInstance(Properties nodeProperties)
			throws PluginIllegalArgumentException,
			PluginInitializationException {

		// A null argument yields null rather than an exception. Otherwise every call builds a new
		// node, even for a UUID seen before. The result of setNodeProperties is ignored, so empty
		// properties still give a node, with an empty address and UUID that connect later rejects.
		if (nodeProperties == null) {
			return null;
		}

		HpBladeSrvPluginImpl hpBladeSrvNodeMgmt = new HpBladeSrvPluginImpl();
		hpBladeSrvNodeMgmt.setNodeProperties(nodeProperties);
		return hpBladeSrvNodeMgmt;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.intel.dcm.intf.plugin.PluginMgmt#getServerMgmtInstance(java.util.Properties
	 * )
	 */
	@Override
	public ServerMgmt getServerMgmtInstance(Properties serverProperties)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		// Server-level management is not provided; callers always get null.
		return null;
	}
}
