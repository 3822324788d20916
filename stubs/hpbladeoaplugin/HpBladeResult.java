/*
 * Replacement for the enclosure plugin's reply parsers: read values out of the text that the
 * enclosure's commands reply with.
 */
package hpbladeoaplugin;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HpBladeResult {
	/** A row of the server list: the bay number first on its line. */
	private static final Pattern BAY_ROW = Pattern.compile("(?m)^[ \t]*(\\d+)\\s");
	/** A temperature in the enclosure's form, such as 22C/71F. */
	private static final Pattern TEMPERATURE = Pattern.compile("(\\d+)C/\\d+F");

	/**
	 * The bays of the server list that hold a blade.
	 */
	public static ArrayList<Integer> getEnclosureBladeSlots(String reply) {
		ArrayList<Integer> bays = new ArrayList<Integer>();
		Matcher row = BAY_ROW.matcher(reply);
		while (row.find()) {
			bays.add(Integer.valueOf(row.group(1)));
		}
		return bays;
	}

	/**
	 * The text after key on the line that starts with it, white space trimmed; "" when absent.
	 */
	public static String getSimpleStringResult(String reply, String key) {
		return getSubStringResult(reply, new String[] { key });
	}

	/**
	 * The same for the last key, looked for only after the earlier keys, found in order: a section
	 * header, then its field.
	 */
	public static String getSubStringResult(String reply, String[] keys) {
		int from = 0;
		for (int i = 0; i < keys.length - 1 && from >= 0; i++) {
			from = reply.indexOf(keys[i], from);
		}
		if (from < 0) {
			return "";
		}
		String key = keys[keys.length - 1];
		for (String line : reply.substring(from).split("\\R")) {
			String text = line.strip();
			if (text.startsWith(key)) {
				return text.substring(key.length()).strip();
			}
		}
		return "";
	}

	/**
	 * The blade's current temperature in degrees Celsius, as text; "" when absent.
	 */
	public static String getBladeTemp(String reply) {
		Matcher temperature = TEMPERATURE.matcher(reply);
		return temperature.find() ? temperature.group(1) : "";
	}
}
