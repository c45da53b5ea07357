// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's plugin.yml.
 */
@SuppressWarnings("unchecked")
public final class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        // Loads the YAML as it stands, with no check that name, version and main are present,
        // which Bukkit requires.
        map = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        map = Map.of("name", pluginName, "version", pluginVersion, "main", mainClass);
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return (String) map.get("main");
    }

    public List<String> getDepend() {
        return (List<String>) map.getOrDefault("depend", List.of());
    }

    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }

    /**
     * Each declared permission with its default, op where none is given.
     */
    public List<Permission> getPermissions() {
        List<Permission> permissions = new ArrayList<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) map.getOrDefault("permissions", Map.of());
        // Falls back to op every time and ignores plugin.yml's default-permission key, which
        // Bukkit honours; an unknown spelling gives a null default here, where Bukkit rejects it.
        declared.forEach((name, settings) -> permissions.add(new Permission(name,
                PermissionDefault.getByName(String.valueOf(settings.getOrDefault("default", "op"))))));
        return permissions;
    }
}
