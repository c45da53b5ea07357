// Stand-in for the FancyNpcs plug-in's API (stubs/): the members this plug-in calls, not the real class.
package de.oliver.fancynpcs.api;

import java.util.function.Function;

import org.bukkit.Bukkit;

public interface FancyNpcsPlugin {

    /**
     * The enabled FancyNpcs plug-in, or null when the server runs none.
     */
    static FancyNpcsPlugin get() {
        return (FancyNpcsPlugin) Bukkit.getPluginManager().getPlugin("FancyNpcs");
    }

    /**
     * Makes an NPC from its data; create() then readies it and spawnForAll() shows it.
     */
    Function<NpcData, Npc> getNpcAdapter();
}
