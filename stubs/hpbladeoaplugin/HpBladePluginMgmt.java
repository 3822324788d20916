/*
 * Replacement for the enclosure plugin's PluginMgmt service: holds the enclosures the host has
 * connected and finds one by its address. It describes no node properties and makes no instances.
 */
package hpbladeoaplugin;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class HpBladePluginMgmt implements PluginMgmt {
	private final List<HpBladePluginImpl> enclosures = new CopyOnWriteArrayList<>();

	public void addEnclosure(HpBladePluginImpl enclosure) {
		enclosures.add(enclosure);
	}

	/**
	 * The enclosure whose address equals ip, else null.
	 */
	public HpBladePluginImpl findNodeMgmtInstanceByIP(String ip) {
		for (HpBladePluginImpl enclosure : enclosures) {
			if (enclosure.getAddress().equals(ip)) {
				return enclosure;
			}
		}
		return null;
	}

	@Override
	public PropertyEx[] getPluginProperties() {
		return new PropertyEx[0];
	}

	@Override
	public NodeCapabilities getPluginCapabilities() {
		return new NodeCapabilities();
	}

	@Override
	public NodeMgmt getNodeMgmtInstance(Properties nodeProperties) {
		return null;
	}

	@Override
	public ServerMgmt getServerMgmtInstance(Properties serverProperties) {
		return null;
	}
}
