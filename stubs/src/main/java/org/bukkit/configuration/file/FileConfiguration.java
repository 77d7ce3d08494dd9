// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> values;

    public FileConfiguration(Path file) {
        this.file = file;
        try {
            values = Files.exists(file) ? new Yaml().load(Files.readString(file)) : new LinkedHashMap<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> items) {
            // Any item becomes text here; Bukkit keeps only strings and primitives.
            items.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    public long getLong(String path, long def) {
        return values.get(path) instanceof Number number ? number.longValue() : def;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save() {
        try {
            // Writes scalar lists inline, as [a, b]; Bukkit saves in block style.
            Files.writeString(file, new Yaml().dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
