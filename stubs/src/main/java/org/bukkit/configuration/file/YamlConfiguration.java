package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a configuration kept as a YAML file, read and written by
 * SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

	/** The file's keys; a file that is missing or empty gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Object loaded = new Yaml().load(reader);
				// A nested map stays one plain value, where Bukkit makes sections.
				if (loaded instanceof Map) {
					for (Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet()) {
						config.values.put(String.valueOf(entry.getKey()), entry.getValue());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, writer);
		}
	}
}
