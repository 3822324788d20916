/*
 * Stand-in for the data-center management host, which loads the plugin: runs the plugin bundle in
 * an embedded Felix framework beside the host's core and the enclosure plugin, which holds one
 * enclosure connected over SSH, and drives each job of the plugin for the blades it is given.
 * Usage: PluginHost <enclosure address> <port> <blade UUID>...
 */
package host;

import com.intel.dcm.core.CoreActivator;
import com.intel.dcm.intf.plugin.NodeControl;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import hpbladeoaplugin.HpBladePluginImpl;
import hpbladeoaplugin.HpBladePluginMgmt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import solvira.HpBladeConfig;

public class PluginHost {
	public static final String PLUGIN_JAR = "target/hp-blade-srv-plugin.jar";
	private static final String STUB_PACKAGES = "com.intel.dcm.core,com.intel.dcm.api.exceptions,"
			+ "com.intel.dcm.intf.plugin,com.intel.dcm.intf.plugin.helpers,"
			+ "com.intel.dcm.intf.plugin.helpers.pluginexceptions,hpbladeoaplugin,ni.ssh2lib";

	/** What reached the handler of one call. */
	public record Answer(Object result, Exception error) {
	}

	/** One call of the plugin, given the handler for its answer. */
	public interface Call {
		void run(NodeCommEventHandler handler) throws Exception;
	}

	private final Framework framework;
	private final HpBladePluginMgmt enclosures = new HpBladePluginMgmt();
	public final Bundle plugin;
	private final int port;
	private final HpBladePluginImpl enclosure;

	/**
	 * Starts the framework, the host's core, the enclosure plugin with the enclosure at
	 * address:port, and the plugin bundle.
	 */
	public PluginHost(String address, int port) throws Exception {
		this.port = port;
		framework = new FrameworkFactory().newFramework(Map.of(
				Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, STUB_PACKAGES,
				Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString()));
		framework.start();
		BundleContext context = framework.getBundleContext();
		new CoreActivator().start(context);
		Bundle enclosurePlugin = context.installBundle("enclosure-plugin",
				manifestOnlyBundle(HpBladeConfig.hpBladeOAPluginName));
		enclosurePlugin.start();
		enclosure = connectEnclosure(address);
		enclosurePlugin.getBundleContext().registerService(PluginMgmt.class, enclosures, null);
		plugin = context.installBundle(Path.of(PLUGIN_JAR).toUri().toString());
		plugin.start();
	}

	private static ByteArrayInputStream manifestOnlyBundle(String symbolicName) throws IOException {
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		attributes.putValue(Constants.BUNDLE_SYMBOLICNAME, symbolicName);
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		new JarOutputStream(jar, manifest).close();
		return new ByteArrayInputStream(jar.toByteArray());
	}

	/**
	 * Connects an enclosure under the given address, on the port of the first, and hands it to the
	 * enclosure plugin.
	 */
	public HpBladePluginImpl connectEnclosure(String address) throws IOException {
		HpBladePluginImpl enclosure = new HpBladePluginImpl(address, port, "Administrator", "password");
		enclosures.addEnclosure(enclosure);
		return enclosure;
	}

	/**
	 * The PluginMgmt service that the plugin's bundle registered, null when it has none.
	 */
	public PluginMgmt pluginService() {
		ServiceReference<?>[] services = plugin.getRegisteredServices();
		return services == null ? null : (PluginMgmt) framework.getBundleContext().getService(services[0]);
	}

	/**
	 * A node of the plugin for the blade with this UUID in the enclosure at this address.
	 */
	public NodeMgmt node(String uuid, String enclosureAddress) throws Exception {
		Properties properties = new Properties();
		properties.setProperty(EntityProperty.UUID.toString(), uuid);
		properties.setProperty(EntityProperty.ENCLOSURE_ADDRESS.toString(), enclosureAddress);
		return pluginService().getNodeMgmtInstance(properties);
	}

	/**
	 * Makes the call and waits for its answer, which may come from the enclosure session's thread.
	 */
	public static Answer call(Call call) throws Exception {
		CompletableFuture<Answer> answer = new CompletableFuture<Answer>();
		call.run((result, error) -> {
			if (!answer.complete(new Answer(result, error))) {
				throw new IllegalStateException("a second answer to one call");
			}
		});
		return answer.get(10, TimeUnit.SECONDS);
	}

	public void stop() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
		enclosure.hpBladeSshCommand.close();
	}

	/**
	 * Prints what reached the handler of the call, or what the call threw; gives the answer, or
	 * null when the call threw.
	 */
	static Answer show(String name, Call call) {
		try {
			Answer answer = call(call);
			Exception error = answer.error();
			System.out.println("  " + name + ": " + describe(answer.result())
					+ (error == null ? "" : ", error " + error.getClass().getName() + ": " + error.getMessage()));
			return answer;
		} catch (Exception e) {
			System.out.println("  " + name + " threw " + e.getClass().getName() + ": " + e.getMessage());
			return null;
		}
	}

	/** The public fields of a result, or its value. */
	static String describe(Object value) throws IllegalAccessException {
		if (value instanceof Object[] values) {
			StringBuilder all = new StringBuilder();
			for (Object one : values) {
				all.append(describe(one)).append(' ');
			}
			return all.toString().trim();
		}
		if (value instanceof NodeCapabilities capabilities) {
			return capabilities.getCapabilities().toString();
		}
		StringBuilder fields = new StringBuilder();
		for (Field field : value == null ? new Field[0] : value.getClass().getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				fields.append(fields.length() == 0 ? "" : ", ").append(field.getName()).append('=').append(field.get(value));
			}
		}
		return fields.length() == 0 ? String.valueOf(value) : "{" + fields + "}";
	}

	public static void main(String[] args) throws Exception {
		PluginHost host = new PluginHost(args[0], Integer.parseInt(args[1]));
		PluginMgmt service = host.pluginService();
		for (PropertyEx property : service.getPluginProperties()) {
			StringBuilder options = new StringBuilder();
			for (Option option : property.getOptions()) {
				options.append(' ').append(option.getType()).append('=').append(option.getValue());
			}
			System.out.println("property " + property.getName() + ":" + options);
		}
		System.out.println("plugin capabilities: " + describe(service.getPluginCapabilities()));
		System.out.println("server instance: " + service.getServerMgmtInstance(new Properties()));
		for (int i = 2; i < args.length; i++) {
			System.out.println("blade \"" + args[i] + "\"");
			NodeMgmt node = host.node(args[i], args[0]);
			NodeMonitoring monitoring = (NodeMonitoring) node;
			NodeControl control = (NodeControl) node;
			Answer connected = show("connect", node::connect);
			if (connected == null || !Boolean.TRUE.equals(connected.result())) {
				continue;
			}
			show("getNodeSysInfo", node::getNodeSysInfo);
			show("getNodeSysInfoBottomHalf", node::getNodeSysInfoBottomHalf);
			show("getNodeCapabilities", node::getNodeCapabilities);
			show("getNodeThermalMeasurement", monitoring::getNodeThermalMeasurement);
			show("getNodeInstantaneousPowerData", monitoring::getNodeInstantaneousPowerData);
			show("getNodePowerOnOffState", control::getNodePowerOnOffState);
			show("getAvailableThermalSamplingPeriods", monitoring::getAvailableThermalSamplingPeriods);
			show("setThermalSamplingPeriod 60", handler -> monitoring.setThermalSamplingPeriod(handler, 60));
			show("removeThermalSamplingPeriod", monitoring::removeThermalSamplingPeriod);
			show("getNodePowerMeasurement", monitoring::getNodePowerMeasurement);
			show("connect again", node::connect);
			show("disconnect", node::disconnect);
			show("getNodeInstantaneousPowerData after disconnect", monitoring::getNodeInstantaneousPowerData);
		}
		host.plugin.stop();
		System.out.println("plugin service after stop: " + (host.pluginService() == null ? "gone" : "still registered"));
		host.stop();
	}
}
