// Stand-in for Paper's API (stubs/): the members this plug-in and its tests call, not the real class.
package org.bukkit.event;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

import standin.StandInPluginManager;

/**
 * The handlers bound to events; the stand-in keeps them all in its plug-in manager.
 */
public class HandlerList {

    /**
     * Unbinds every handler method of the listener.
     */
    public static void unregisterAll(Listener listener) {
        ((StandInPluginManager) Bukkit.getPluginManager()).unregister(listener);
    }

    /**
     * One entry for each handler method bound for the plug-in.
     */
    public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        return ((StandInPluginManager) Bukkit.getPluginManager()).getRegisteredListeners(plugin);
    }
}
