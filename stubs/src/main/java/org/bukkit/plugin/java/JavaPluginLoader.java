// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Makes a plug-in from the plugin.yml its class loader holds, and turns it on and off.
 */
public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    /**
     * Reads plugin.yml, creates its main class and hands it its data folder, plugins/<name>.
     */
    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder)
            throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            if (stream == null) {
                throw new FileNotFoundException("plugin.yml");
            }
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        init(plugin, server, description, new File(pluginsFolder, description.getName()));
        return plugin;
    }

    public static void init(JavaPlugin plugin, Server server, PluginDescriptionFile description, File dataFolder) {
        plugin.init(server, description, dataFolder);
    }

    public static void setEnabled(JavaPlugin plugin, boolean enabled) {
        plugin.setEnabled(enabled);
    }
}
