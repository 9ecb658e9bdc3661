package me.joseph.plugin.manager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	private static final String START = "Enabling Alpha v2.1\nEnabling PluginManager v1.0\n";
	private static final String NO_DELAY = "disable-after: 0\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File plugins;
	private File config;

	@Before
	public void installPlugins() throws Exception {
		plugins = folder.newFolder("plugins");
		config = new File(plugins, "PluginManager/config.yml");
		jar("PluginManager.jar", Files.readString(Path.of("target/classes/plugin.yml")));
		jar("Alpha.jar", "name: Alpha\nversion: 2.1\nmain: org.bukkit.plugin.java.JavaPlugin\nauthors: [Ann]\ndepend: [Vault]\nwebsite: example.org\n");
	}

	private void jar(String name, String pluginYml) throws Exception {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, name)))) {
			jar.putNextEntry(new ZipEntry("plugin.yml"));
			jar.write(pluginYml.getBytes(UTF_8));
		}
	}

	// Starts the server on the folder with the config and the typed lines, and returns what it
	// printed, without colour codes and blank chat lines.
	private String run(String configText, String... lines) throws Exception {
		if (configText != null) {
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), configText);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
		System.setOut(new PrintStream(out, true, UTF_8));
		try {
			Server.main(new String[] { folder.getRoot().getPath() });
		} finally {
			System.setOut(stdout);
			System.setIn(stdin);
		}
		return out.toString(UTF_8).replaceAll("\u00a7.", "").replaceAll("(?m)^\\[\\w+\\] *\n", "");
	}

	@Test
	public void startupWritesTheDefaultAndDisablesStoredPlugins() throws Exception {
		assertEquals(START, run(null));
		assertEquals("disable-after: 5\n", Files.readString(config.toPath()));
		assertEquals(START + "Disabling Alpha v2.1\n", run(NO_DELAY + "disabled-plugins: [Gone, Alpha]\n"));
		assertEquals(NO_DELAY + "disabled-plugins:\n- Alpha\n", Files.readString(config.toPath()));
	}

	@Test
	public void panelShowsUsageToOperatorsOnly() throws Exception {
		assertEquals(START + """
				[Steve] [ Plugin Manager ]
				[Steve] Made by SampleAuthor
				[Steve] /pluginmanager enable <plugin> Enable plugins
				[Steve] /pluginmanager disable <plugin> Disable plugins
				[Steve] /pluginmanager reload <plugin> Reload plugins
				[Steve] /pluginmanager list List disabled plugins
				[Steve] /pluginmanager info <plugin> Shows plugin information
				[Guest] [ Plugin Manager ]
				[Guest] Made by SampleAuthor
				""", run(NO_DELAY, "op Steve", "Steve /plm", "Guest /plm list", "plm"));
	}

	@Test
	public void disableStoresThePluginAndListShowsIt() throws Exception {
		assertEquals(START + """
				[Steve] [PluginManager] Plugin has been disabled.
				Disabling Alpha v2.1
				[Steve] [PluginManager] This plugin is already disabled.
				[Steve] [PluginManager] This plugin can not be disabled.
				[Steve] [PluginManager] Plugin is not available.
				[Steve] [ Disabled Plugins ]
				[Steve] - Alpha
				""", run(NO_DELAY, "op Steve", "Steve /plm disable Alpha", "Steve /plm disable Alpha", "Steve /plm disable PluginManager", "Steve /plm disable Nope", "Steve /plm list"));
	}

	@Test
	public void enableRemovesThePluginFromTheList() throws Exception {
		// Gone stays stored until the startup pass, one second after the start.
		assertEquals(START + """
				[Steve] [PluginManager] Plugin is not available.
				[Steve] [PluginManager] Plugin has been disabled.
				Disabling Alpha v2.1
				[Steve] [PluginManager] Plugin has been enabled.
				Enabling Alpha v2.1
				[Steve] [PluginManager] This plugin is already enabled.
				""", run("disable-after: 1\ndisabled-plugins: [Gone]\n", "op Steve", "Steve /plm enable Gone", "Steve /plm disable Alpha", "Steve /pluginmanager enable Alpha", "Steve /pluginmanager enable Alpha"));
	}

	@Test
	public void infoShowsWhatPluginYmlHas() throws Exception {
		assertEquals(START + """
				[Steve] [ Plugin Manager ]
				[Steve] Name: Alpha
				[Steve] Version: 2.1
				[Steve] Authors: [Ann]
				[Steve] Depend: [Vault]
				[Steve] Webstite: example.org
				[Steve] [ Plugin Manager ]
				[Steve] Name: PluginManager
				[Steve] Version: 1.0
				[Steve] Authors: [SampleAuthor]
				[Steve] [PluginManager] Plugin is not available.
				""", run(NO_DELAY, "op Steve", "Steve /plm info Alpha", "Steve /plm info PluginManager", "Steve /plm info Nope"));
	}

	@Test
	public void reloadDisablesAndEnablesASecondLater() throws Exception {
		assertEquals(START + """
				[Steve] [PluginManager] Plugin is not available.
				[Steve] [PluginManager] Plugin has been reloaded.
				Disabling Alpha v2.1
				[Steve] [PluginManager] The plugin should be enabled.
				Enabling Alpha v2.1
				""", run(NO_DELAY, "op Steve", "Steve /plm reload Nope", "Steve /plm reload Alpha", "Steve /plm reload Alpha"));
	}
}
