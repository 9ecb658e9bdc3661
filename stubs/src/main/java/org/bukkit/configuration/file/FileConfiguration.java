// Stand-in for the Bukkit API: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final File file;
	private Map<String, Object> values;
	private boolean copyDefaults;

	public FileConfiguration(File file) {
		this.file = file;
		try {
			values = new Yaml().load(Files.readString(file.toPath()));
		} catch (IOException e) {
		}
		if (values == null)
			values = new LinkedHashMap<>();
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	/**
	 * A default is stored only after copyDefaults(true), and straight into the values; Bukkit
	 * keeps defaults apart and copyDefaults only decides whether they are copied.
	 */
	public void addDefault(String key, Object value) {
		if (copyDefaults)
			values.putIfAbsent(key, value);
	}

	public int getInt(String key) {
		return values.get(key) instanceof Number number ? number.intValue() : 0;
	}

	public List<String> getStringList(String key) {
		return new ArrayList<>((List<String>) values.getOrDefault(key, List.of()));
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
