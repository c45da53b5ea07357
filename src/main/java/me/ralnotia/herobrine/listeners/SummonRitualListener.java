/*
 * Detects summon and banish rituals made by dropping items onto a netherrack structure. Dropping
 * crying obsidian or a diamond records the item in recentDrops, which blocks it from merging, and
 * checks the block under it with RitualDetector 20 ticks later. Crying obsidian activates the
 * manager in that world if it is inactive; a diamond deactivates it if it is active. Each success
 * consumes the item, plays effects and prunes old drop records.
 */
package me.ralnotia.herobrine.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ralnotia.herobrine.Herobrine;
import me.ralnotia.herobrine.utils.RitualDetector;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SummonRitualListener implements Listener {

    private final Herobrine plugin;
    /**
     * Drop times per item entity UUID, used to stop those items merging; each entry is removed when
     * its ritual check runs.
     */
    private final Map<UUID, Long> recentDrops = new HashMap<>();

    public SummonRitualListener(Herobrine plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        Item item = event.getItemDrop();
        Material itemType = item.getItemStack().getType();

        if (itemType == Material.CRYING_OBSIDIAN || itemType == Material.DIAMOND) {
            // Recorded before the delay so that merge events during it can be cancelled for this
            // entity.
            recentDrops.put(item.getUniqueId(), System.currentTimeMillis());

            new BukkitRunnable() {
                @Override
                public void run() {
                    // The record is removed first, so it goes even when the item has been picked
                    // up or despawned. runTaskLater runs on the main thread, so the event handlers
                    // and this task share the map without locking.
                    recentDrops.remove(item.getUniqueId());
                    if (!item.isValid()) return;
                    checkRitualActivation(item);
                }
            }.runTaskLater(plugin, 20L);
        }
    }

    @EventHandler
    public void onItemMerge(ItemMergeEvent event) {
        Item item = event.getEntity();

        // Keep freshly dropped ritual items from merging into other stacks
        if (recentDrops.containsKey(item.getUniqueId())) {
            event.setCancelled(true);
        }
    }

    private void checkRitualActivation(Item item) {
        if (!item.isValid()) return;

        Location itemLoc = item.getLocation();
        World world = itemLoc.getWorld();

        // The ritual centre is the block one below the item's position. It must be netherrack
        // before RitualDetector validates the surrounding structure.
        Location blockBelow = itemLoc.clone().subtract(0, 1, 0);
        if (world.getBlockAt(blockBelow).getType() != Material.NETHERRACK) return;
        if (!RitualDetector.isValidRitualStructure(blockBelow)) return;

        Material itemType = item.getItemStack().getType();

        // Crying obsidian on an already active ritual only plays a low bass note. A diamond while
        // inactive does nothing and leaves the item on the ground.
        if (itemType == Material.CRYING_OBSIDIAN) {
            if (!plugin.getHerobrineManager().isActive()) {
                activateHerobrine(item, blockBelow);
            } else {
                world.playSound(itemLoc, Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.5f);
            }
        } else if (itemType == Material.DIAMOND) {
            if (plugin.getHerobrineManager().isActive()) {
                deactivateHerobrine(item, blockBelow);
            }
        }
    }

    private void activateHerobrine(Item item, Location ritualCenter) {
        World world = ritualCenter.getWorld();
        // Effects sit 1.5 above the centre block's corner, shifted 0.5 on x and z to the block's
        // middle.
        Location effectLoc = ritualCenter.clone().add(0.5, 1.5, 0.5);

        item.remove();
        world.strikeLightningEffect(effectLoc);

        world.playSound(effectLoc, Sound.ENTITY_WARDEN_HEARTBEAT, 2.0f, 0.5f);
        world.playSound(effectLoc, Sound.ENTITY_ELDER_GUARDIAN_CURSE, 1.5f, 0.7f);
        world.playSound(effectLoc, Sound.AMBIENT_SOUL_SAND_VALLEY_MOOD, 2.0f, 0.5f);

        // The spiral runs for 60 ticks, one step per tick. Each step the angle advances 0.3 rad,
        // the radius shrinks from 2.0 by 1/30 and the height rises 0.05. At tick 30 the point is
        // 1.0 from the axis and 1.5 up; it ends near the axis about 3 blocks up.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                if (ticks >= 60) {
                    cancel();
                    return;
                }

                double angle = ticks * 0.3;
                double radius = 2.0 - (ticks / 30.0);
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;
                double y = ticks * 0.05;

                Location particleLoc = effectLoc.clone().add(x, y, z);
                world.spawnParticle(Particle.SOUL, particleLoc, 3, 0.1, 0.1, 0.1, 0.01);
                world.spawnParticle(Particle.SOUL_FIRE_FLAME, particleLoc, 1, 0.1, 0.1, 0.1, 0.01);

                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // Activation is registered straight away, while the spiral keeps running on its own
        // afterwards.
        plugin.getHerobrineManager().activate(ritualCenter.getWorld());
        cleanupOldDrops();
    }

    private void deactivateHerobrine(Item item, Location ritualCenter) {
        World world = ritualCenter.getWorld();
        Location effectLoc = ritualCenter.clone().add(0.5, 1.5, 0.5);

        item.remove();

        world.playSound(effectLoc, Sound.BLOCK_BEACON_ACTIVATE, 2.0f, 1.5f);
        world.playSound(effectLoc, Sound.BLOCK_AMETHYST_CLUSTER_BREAK, 1.5f, 0.8f);

        // Over 40 ticks, eight rays at 45° steps expand outward by 0.15 per tick, reaching about
        // 5.85 blocks on the last tick.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                if (ticks >= 40) {
                    cancel();
                    return;
                }

                double radius = ticks * 0.15;
                for (int i = 0; i < 8; i++) {
                    double angle = (Math.PI / 4) * i;
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;

                    Location particleLoc = effectLoc.clone().add(x, 0, z);
                    world.spawnParticle(Particle.END_ROD, particleLoc, 2, 0.1, 0.2, 0.1, 0.02);
                    world.spawnParticle(Particle.ENCHANT, particleLoc, 5, 0.2, 0.3, 0.2, 0.1);
                }

                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        plugin.getHerobrineManager().deactivate();
        cleanupOldDrops();
    }

    /**
     * Removes entries older than 60000 ms (one minute); called after a ritual.
     */
    private void cleanupOldDrops() {
        long currentTime = System.currentTimeMillis();
        // With currentTime 100000, an entry stamped 39000 (61000 ms old) is removed and one
        // stamped 41000 is kept.
        recentDrops.entrySet().removeIf(entry ->
                currentTime - entry.getValue() > 60000
        );
    }
}
