// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    /**
     * Binds each public @EventHandler method of the listener that takes one event.
     */
    void registerEvents(Listener listener, Plugin plugin);

    /**
     * Calls every bound method whose event type fits, in the order they were bound.
     */
    void callEvent(Event event);
}
