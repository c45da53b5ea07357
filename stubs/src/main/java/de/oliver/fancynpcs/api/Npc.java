// Stand-in for the FancyNpcs plug-in's API (stubs/): the members this plug-in calls, not the real class.
package de.oliver.fancynpcs.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * An NPC that exists only as what is shown to players.
 */
public abstract class Npc {

    protected final NpcData data;
    private boolean saveToFile = true;

    public Npc(NpcData data) {
        this.data = data;
    }

    public abstract void create();

    public abstract void spawn(Player player);

    public abstract void remove(Player player);

    public abstract void update(Player player);

    /**
     * Shows the NPC to every online player in its world.
     */
    public void spawnForAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == data.getLocation().getWorld()) {
                spawn(player);
            }
        }
    }

    public void removeForAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            remove(player);
        }
    }

    public void updateForAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            update(player);
        }
    }

    public NpcData getData() {
        return data;
    }

    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }
}
