package solvira;

import static com.intel.dcm.intf.plugin.helpers.NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS;
import static com.intel.dcm.intf.plugin.helpers.NodeCapabilityType.THERMAL;
import static host.PluginHost.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intel.dcm.api.exceptions.DcmIllegalArgumentException;
import com.intel.dcm.intf.plugin.NodeControl;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import enclosure.EnclosureServer;

import host.PluginHost;
import host.PluginHost.Answer;

import hpbladeoaplugin.HpBladeCallbackCtx;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The plugin bundle run in Felix by the host stand-in, against the enclosure stand-in serving
 * stubs/enclosure-blades.txt.
 */
class HpBladeSrvPluginIT {
	/**
	 * EnclosureServer binds to this address, and it is also the ENCLOSURE_ADDRESS given to nodes,
	 * so a node's address must match the enclosure the host connected.
	 */
	static final String ENCLOSURE = "127.0.0.1";
	/** Bay 2: ProLiant BL460c G7, serial CZ3202B8L3, iLO3, On, 245 W, 24 C. */
	static final String BAY_2 = "8F2D6B14-95C3-4E07-A1D8-6C4F3B27E925";
	/** Bay 4: powered off. */
	static final String BAY_4 = "C51E9A03-7B6F-42D9-8E35-D09A14F6B847";
	/**
	 * Set once in start and shared by all tests; the host holds one SSH session to this server.
	 */
	static SshServer enclosure;
	static PluginHost host;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the server pick a free port, so the server must be started before the host,
		// which reads that port.
		enclosure = EnclosureServer.start(0, Path.of("stubs/enclosure-blades.txt"));
		// Connects the enclosure at ENCLOSURE on the server's port and starts the plugin bundle,
		// so every test finds its PluginMgmt service already registered.
		host = new PluginHost(ENCLOSURE, enclosure.getPort());
	}

	@AfterAll
	static void stop() throws Exception {
		// The host is stopped first because PluginHost.stop closes the enclosure's SSH session,
		// which needs the server still running.
		host.stop();
		enclosure.stop();
	}

	static NodeMgmt connected(String uuid) throws Exception {
		NodeMgmt node = host.node(uuid, ENCLOSURE);
		// Answer is a record, so this checks both that the handler got true and that it got no
		// error.
		assertEquals(new Answer(true, null), call(node::connect));
		return node;
	}

	@Test
	void stoppingTheBundleUnregistersItsServiceAndStartingRegistersIt() throws Exception {
		// The bundle is started again before the test ends, because later tests get their nodes
		// from the service that this restart registers anew.
		host.plugin.stop();
		assertNull(host.pluginService());
		host.plugin.start();
		assertNotNull(host.pluginService());
	}

	@Test
	void pluginDescribesUuidAndEnclosureAddressAsMandatoryAndMakesOnlyNodes() throws Exception {
		PluginMgmt service = host.pluginService();
		List<String> mandatory = new ArrayList<String>();
		List<String> unique = new ArrayList<String>();
		for (PropertyEx property : service.getPluginProperties()) {
			for (Option option : property.getOptions()) {
				// Only the exact string "True" counts; an option with any other value, or another
				// type, is skipped.
				if (option.getType() == OptionType.MANDATORY && option.getValue().equals("True")) {
					mandatory.add(property.getName());
				}
				if (option.getType() == OptionType.UNIQUE && option.getValue().equals("True")) {
					unique.add(property.getName());
				}
			}
		}
		// The lists keep the order of getPluginProperties, so a reordering of the plugin's
		// properties fails this even with the same names.
		assertEquals(List.of("UUID", "ENCLOSURE_ADDRESS"), mandatory);
		// The blades of one enclosure share its address.
		assertEquals(List.of("UUID", "PLATFORM_ID"), unique);
		// Neither a server instance nor a node without properties is made; both come back as null
		// rather than as an exception.
		assertNull(service.getServerMgmtInstance(new Properties()));
		assertNull(service.getNodeMgmtInstance(null));
	}

	@Test
	void setNodePropertiesTellsWhetherAddressOrUuidChanged() throws Exception {
		NodeMgmt node = host.node(BAY_2, ENCLOSURE);
		Properties same = new Properties();
		same.setProperty("UUID", BAY_2);
		same.setProperty("ENCLOSURE_ADDRESS", ENCLOSURE);
		// Trace: the same UUID and address give false. Dropping the address gives true. Repeating
		// that gives false, since nothing changed. Restoring the address gives true.
		assertFalse(node.setNodeProperties(same));
		Properties withoutAddress = new Properties();
		withoutAddress.setProperty("UUID", BAY_2);
		assertTrue(node.setNodeProperties(withoutAddress));
		assertFalse(node.setNodeProperties(withoutAddress));
		assertTrue(node.setNodeProperties(same));
	}

	@Test
	void connectFindsTheBladeInALaterBayAndOnlyOnce() throws Exception {
		NodeMgmt node = connected(BAY_2);
		Answer again = call(node::connect);
		// The second connect reaches the handler as an error, not a thrown exception; the first
		// connect's state is kept.
		assertInstanceOf(PluginOperationFailedException.class, again.error());
		assertEquals("node is already in connect state", again.error().getMessage());
	}

	@Test
	void connectRejectsUnknownAndEmptyUuidsAndUnknownEnclosures() throws Exception {
		Answer unknown = call(host.node("no-such-uuid", ENCLOSURE)::connect);
		// An unknown UUID is reported through the handler with the host API's exception type, not
		// a plugin exception.
		assertInstanceOf(DcmIllegalArgumentException.class, unknown.error());
		assertEquals("Invalid UUID specified", unknown.error().getMessage());
		// An empty UUID is thrown straight out of connect, and call lets it propagate because the
		// handler is never reached.
		assertThrows(PluginIllegalArgumentException.class, () -> call(host.node("", ENCLOSURE)::connect));
		Answer noEnclosure = call(host.node(BAY_2, "no-such-enclosure")::connect);
		// An enclosure address the host never connected also fails through the handler.
		assertInstanceOf(PluginOperationFailedException.class, noEnclosure.error());
	}

	@Test
	void connectReportsFalseWhenTheEnclosureSessionIsClosed() throws Exception {
		// Adds a second enclosure under "localhost" on the same server and closes its session
		// before any node uses it.
		host.connectEnclosure("localhost").hpBladeSshCommand.close();
		Answer answer = call(host.node(BAY_2, "localhost")::connect);
		// Here the handler gets both a false result and an error, unlike the failures above, which
		// carry only an error.
		assertEquals(false, answer.result());
		assertInstanceOf(PluginOperationFailedException.class, answer.error());
	}

	@Test
	void sysInfoHoldsTheBaysValues() throws Exception {
		// The bay 2 line of the blades file gives these values; the model gets an "HP Blade"
		// prefix.
		NodeSysInfo info = (NodeSysInfo) call(connected(BAY_2)::getNodeSysInfo).result();
		assertEquals("HP Blade ProLiant BL460c G7", info.deviceModel);
		assertEquals("CZ3202B8L3", info.assetTag);
		assertEquals(BAY_2, info.nodePlatformId);
		assertEquals("iLO 3", info.mngFirmwareType);
	}

	@Test
	void capabilitiesOnlyWhenConnected() throws Exception {
		NodeCapabilities capabilities = (NodeCapabilities) call(connected(BAY_2)::getNodeCapabilities).result();
		assertEquals(EnumSet.of(MONITORING_SYSTEM_ON_STATUS, THERMAL), capabilities.getCapabilities());
		// A node that has not connected is refused with a communication error instead of an empty
		// capability set.
		Answer notConnected = call(host.node(BAY_2, ENCLOSURE)::getNodeCapabilities);
		assertInstanceOf(PluginCommunicationException.class, notConnected.error());
	}

	@Test
	void thermalMeasurementIsTheBaysTemperature() throws Exception {
		NodeMonitoring node = (NodeMonitoring) connected(BAY_2);
		ThermalMeasurementData thermal = (ThermalMeasurementData) call(node::getNodeThermalMeasurement).result();
		// The enclosure reports one current temperature, so all four fields hold the same 24.
		assertEquals(List.of(24, 24, 24, 24),
				List.of(thermal.minValue, thermal.maxValue, thermal.avgValue, thermal.currentValue));
	}

	@Test
	void instantaneousPowerIsTheBaysWattage() throws Exception {
		NodeMonitoring node = (NodeMonitoring) connected(BAY_2);
		// The 245 W listed for bay 2 comes back unchanged as an int.
		assertEquals(245, ((InstantaneousPowerData) call(node::getNodeInstantaneousPowerData).result()).data);
	}

	@Test
	void powerOnOffStateIsTheBaysPower() throws Exception {
		NodeControl on = (NodeControl) connected(BAY_2);
		// A powered-off bay still connects; only the reported state differs.
		NodeControl off = (NodeControl) connected(BAY_4);
		assertTrue(((SystemOnStatusData) call(on::getNodePowerOnOffState).result()).isSystemOn);
		assertFalse(((SystemOnStatusData) call(off::getNodePowerOnOffState).result()).isSystemOn);
	}

	@Test
	void thermalSamplingPeriodsAreOneToAnHourAndSettingSucceeds() throws Exception {
		// The node is not connected, so the sampling period calls do not need a connection.
		NodeMonitoring node = (NodeMonitoring) host.node(BAY_2, ENCLOSURE);
		// Only the first range is checked: 1 to 3600 seconds.
		SamplingPeriod period = ((SamplingPeriod[]) call(node::getAvailableThermalSamplingPeriods).result())[0];
		assertEquals(List.of(1, 3600), List.of(period.minVal, period.maxVal));
		// Setting and removing a period give the handler neither a result nor an error.
		assertEquals(new Answer(null, null), call(handler -> node.setThermalSamplingPeriod(handler, 60)));
		assertEquals(new Answer(null, null), call(node::removeThermalSamplingPeriod));
	}

	@Test
	void unsupportedCallsReportThroughTheHandlerOrThrowWithoutOne() throws Exception {
		NodeMonitoring node = (NodeMonitoring) host.node(BAY_2, ENCLOSURE);
		// With a handler, an unsupported call is reported to it; with a null handler, the call
		// throws an illegal-argument exception instead.
		assertInstanceOf(PluginUnsupportedOperationException.class, call(node::getNodePowerMeasurement).error());
		assertThrows(PluginIllegalArgumentException.class, () -> node.getNodePowerMeasurement(null));
	}

	@Test
	void afterDisconnectTheMeasurementsThatCheckTheConnectionRefuse() throws Exception {
		NodeMgmt node = connected(BAY_2);
		// Disconnect itself answers with neither a result nor an error.
		assertEquals(new Answer(null, null), call(node::disconnect));
		assertInstanceOf(PluginCommunicationException.class,
				call(((NodeMonitoring) node)::getNodeInstantaneousPowerData).error());
		// Both calls fail with a communication error once the node is disconnected.
		assertInstanceOf(PluginCommunicationException.class, call(node::getNodeSysInfo).error());
	}

	@Test
	void listenersReportTransportErrorsAndRepliesWithoutTheValue() throws Exception {
		for (SSH2ResponseListener listener : List.of(new HpBladeSrvThermalListener(),
				new HpBladeSrvInstPowerListener(), new HpBladeSrvPoweronoffListener())) {
			// An IOException set on the transmit context must become a communication error,
			// whatever the response text is.
			assertInstanceOf(PluginCommunicationException.class,
					reply(listener, null, new IOException("session closed")).error());
			assertInstanceOf(PluginOperationFailedException.class,
					reply(listener, "Bay 3 holds no server blade.\n", null).error());
		}
	}

	/**
	 * Feeds a listener one reply directly, without the enclosure. The handler is wrapped in an
	 * HpBladeCallbackCtx stored in the transmit context's userObj, with the given error set, and
	 * the answer is then collected through call.
	 */
	static Answer reply(SSH2ResponseListener listener, String response, Exception error) throws Exception {
		return call(handler -> {
			HpBladeCallbackCtx context = new HpBladeCallbackCtx();
			context.callerCallback = handler;
			SSH2TransmitCtx ctx = new SSH2TransmitCtx();
			ctx.userObj = context;
			ctx.error = error;
			listener.onResponse(response, ctx);
		});
	}
}
