// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read from a YAML file by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				Map<String, Object> values = new Yaml().load(reader);
				if (values != null) {
					config.root = values;
				}
			} catch (IOException e) {
				// A read failure throws here; Bukkit logs it and returns the empty configuration.
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
