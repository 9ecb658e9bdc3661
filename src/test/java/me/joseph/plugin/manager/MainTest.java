/*
 * Starts the stub server in a temporary folder holding two plugin jars, types lines into it on
 * standard input and compares its filtered output with the expected text; run also records where
 * the plugin's config.yml lies so the saved YAML can be checked.
 */
package me.joseph.plugin.manager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Path config;

	private void jar(Path file, String pluginYml) throws Exception {
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(file))) {
			jar.putNextEntry(new ZipEntry("plugin.yml"));
			jar.write(pluginYml.getBytes(UTF_8));
		}
	}

	// Runs the server on PluginManager, Alpha and the config with Steve an operator; drops the
	// start, colour codes, blank chat lines, "[Steve] " and "[PluginManager] " from what it prints.
	private String run(String configText, String... lines) throws Exception {
		Path plugins = folder.getRoot().toPath().resolve("plugins");
		config = plugins.resolve("PluginManager/config.yml");
		Files.createDirectories(config.getParent());
		if (configText != null)
			Files.writeString(config, configText);
		// The jar holds only plugin.yml; the main class it names still loads, because the stub
		// gives each jar's loader the stubs' class loader as parent.
		jar(plugins.resolve("PluginManager.jar"), Files.readString(Path.of("target/classes/plugin.yml")));
		jar(plugins.resolve("Alpha.jar"), "name: Alpha\nversion: 2.1\nmain: org.bukkit.plugin.java.JavaPlugin\nauthors: [Ann]\ndepend: [Vault]\nwebsite: w.org\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// "op Steve" comes first so Steve is an operator before any command runs; Guest never
		// becomes one.
		System.setIn(new ByteArrayInputStream(("op Steve\n" + String.join("\n", lines)).getBytes(UTF_8)));
		System.setOut(new PrintStream(out, true, UTF_8));
		try {
			// main returns only after the main thread ends, so messages from tasks scheduled for
			// later still land in out.
			Server.main(new String[] { folder.getRoot().getPath() });
		} finally {
			System.setOut(stdout);
		}
		// Jars load in name order, so Alpha enables first and the start string matches; "[ Plugin
		// Manager ]" survives since \w matches no space, and "[Guest] " since only Steve and
		// PluginManager are stripped.
		return out.toString(UTF_8).replace("Enabling Alpha v2.1\nEnabling PluginManager v1.0\n", "").replaceAll("\u00a7.", "").replaceAll("(?m)^\\[\\w+\\] *\n|\\[(Steve|PluginManager)\\] ", "");
	}

	@Test
	public void startup() throws Exception {
		assertEquals("", run(null));
		assertEquals("disable-after: 5\n", Files.readString(config));
		// Gone names no loaded plugin, and the next check shows it dropped from the saved list
		// while Alpha stays.
		assertEquals("Disabling Alpha v2.1\n", run("disable-after: 0\ndisabled-plugins: [Gone, Alpha]"));
		assertEquals("disable-after: 0\ndisabled-plugins:\n- Alpha\n", Files.readString(config));
	}

	@Test
	public void panel() throws Exception {
		// Steve, an operator, gets the whole help; Guest gets only the two header lines even with
		// the list argument, and the console line plm prints nothing.
		assertEquals("""
		[ Plugin Manager ]
		Made by SampleAuthor
		/pluginmanager enable <plugin> Enable plugins
		/pluginmanager disable <plugin> Disable plugins
		/pluginmanager reload <plugin> Reload plugins
		/pluginmanager list List disabled plugins
		/pluginmanager info <plugin> Shows plugin information
		[Guest] [ Plugin Manager ]
		[Guest] Made by SampleAuthor
		""", run("disable-after: 0", "Steve /plm", "Guest /plm list", "plm"));
	}

	/**
	 * The refusals are a second disable, disabling PluginManager itself, an unknown name, and
	 * enabling Gone, which is listed but not loaded; both command labels reach the same handler.
	 */
	@Test
	public void disableListAndEnable() throws Exception {
		// Gone stays stored until the startup pass, a second after the start.
		assertEquals("""
		Plugin has been disabled.
		Disabling Alpha v2.1
		This plugin is already disabled.
		This plugin can not be disabled.
		Plugin is not available.
		[ Disabled Plugins ]
		- Gone
		- Alpha
		Plugin is not available.
		Plugin has been enabled.
		Enabling Alpha v2.1
		This plugin is already enabled.
		""", run("disable-after: 1\ndisabled-plugins: [Gone]", "Steve /plm disable Alpha", "Steve /plm disable Alpha", "Steve /plm disable PluginManager", "Steve /plm disable Nope", "Steve /plm list", "Steve /plm enable Gone", "Steve /pluginmanager enable Alpha", "Steve /plm enable Alpha"));
	}

	/**
	 * Depend and website lines appear only for Alpha; the block for PluginManager stops after
	 * Authors.
	 */
	@Test
	public void info() throws Exception {
		assertEquals("""
		[ Plugin Manager ]
		Name: Alpha
		Version: 2.1
		Authors: [Ann]
		Depend: [Vault]
		Webstite: w.org
		[ Plugin Manager ]
		Name: PluginManager
		Version: 1.0
		Authors: [SampleAuthor]
		Plugin is not available.
		""", run("disable-after: 0", "Steve /plm info Alpha", "Steve /plm info PluginManager", "Steve /plm info Nope"));
	}

	@Test
	public void reload() throws Exception {
		// Reload disables Alpha at once and enables it later, so the second reload, typed before
		// that, is refused and the Enabling line comes last.
		assertEquals("""
		Plugin is not available.
		Plugin has been reloaded.
		Disabling Alpha v2.1
		The plugin should be enabled.
		Enabling Alpha v2.1
		""", run("disable-after: 0", "Steve /plm reload Nope", "Steve /plm reload Alpha", "Steve /plm reload Alpha"));
	}
}
