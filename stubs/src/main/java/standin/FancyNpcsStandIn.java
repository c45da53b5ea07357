// Stand-in for the FancyNpcs plug-in (stubs/): NPCs shown by console lines, not the real plug-in.
package standin;

import de.oliver.fancynpcs.api.FancyNpcsPlugin;
import de.oliver.fancynpcs.api.Npc;
import de.oliver.fancynpcs.api.NpcData;
import de.oliver.fancynpcs.api.events.NpcInteractEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FancyNpcsStandIn extends JavaPlugin implements FancyNpcsPlugin {

    private final List<StandInNpc> npcs = new ArrayList<>();

    @Override
    public Function<NpcData, Npc> getNpcAdapter() {
        return data -> {
            StandInNpc npc = new StandInNpc(data);
            npcs.add(npc);
            return npc;
        };
    }

    public List<Npc> shownTo(Player player) {
        return npcs.stream().filter(npc -> npc.viewers.contains(player)).collect(Collectors.toList());
    }

    /**
     * The player right-clicks the nearest NPC shown to them; false if none is.
     */
    public boolean interact(Player player) {
        // Picks the nearest shown NPC at any distance and calls the event at once, rather than on
        // a real click as FancyNpcs does.
        return shownTo(player).stream()
                .min(Comparator.comparingDouble(npc -> npc.getData().getLocation().distance(player.getLocation())))
                .map(npc -> {
                    getServer().getPluginManager().callEvent(new NpcInteractEvent(npc, player));
                    return true;
                }).orElse(false);
    }

    private class StandInNpc extends Npc {

        private final Set<Player> viewers = new LinkedHashSet<>();

        StandInNpc(NpcData data) {
            super(data);
        }

        @Override
        public void create() {
            getLogger().info("Created NPC " + data);
        }

        @Override
        public void spawn(Player player) {
            // Only records the viewer and logs, so no entity reaches the player; spawning for the
            // same player again logs again.
            viewers.add(player);
            report("shown to", player);
        }

        @Override
        public void remove(Player player) {
            if (viewers.remove(player)) {
                report("hidden from", player);
            }
        }

        @Override
        public void update(Player player) {
            if (viewers.contains(player)) {
                report("updated for", player);
            }
        }

        private void report(String what, Player player) {
            getLogger().info("NPC " + data.getName() + " at " + data.getLocation() + " " + what + " "
                    + player.getName());
        }
    }
}
