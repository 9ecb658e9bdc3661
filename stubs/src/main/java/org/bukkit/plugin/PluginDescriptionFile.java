// Stand-in for the Bukkit API: what a plugin's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	/**
	 * A missing name gives the text "null" here; Bukkit rejects a plugin.yml without one.
	 */
	public String getName() {
		return String.valueOf(values.get("name"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	public List<String> getAuthors() {
		return (List<String>) values.getOrDefault("authors", List.of());
	}

	public List<String> getDepend() {
		return (List<String>) values.getOrDefault("depend", List.of());
	}

	public String getWebsite() {
		return (String) values.get("website");
	}
}
