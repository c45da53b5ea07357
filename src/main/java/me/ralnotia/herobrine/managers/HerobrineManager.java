/*
 * Keeps the haunting's on/off state, the single world it applies to, and the NPCs it has spawned.
 * activate(World) must run before trySpawnHerobrine does anything, because spawning checks both
 * isActive and that the target stands in summonedWorld. Activation forces a lasting thunderstorm
 * and midnight in Overworld worlds, and deactivate undoes that, removes every tracked NPC and
 * clears the world. Each NPC is placed on open ground 5 to 8 blocks from its target and is removed
 * after one minute if it is still tracked.
 */
package me.ralnotia.herobrine.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.ralnotia.herobrine.Herobrine;
import me.ralnotia.herobrine.npc.HerobrineNPC;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HerobrineManager {

    private final Herobrine plugin;
    private boolean isActive = false;
    private final List<HerobrineNPC> activeNPCs = new ArrayList<>();
    private final Random random = new Random();
    private World summonedWorld = null;


    public HerobrineManager(Herobrine plugin) {
        this.plugin = plugin;
    }

    /**
     * Only logs a warning and changes no state, so the manager stays inactive until
     * activate(World) is called.
     */
    public void activate() {
        plugin.getLogger().warning("Herobrine activated without specifying world! This may cause issues.");
    }

    public void activate(World world) {
        // A second activation is ignored, so the first world stays haunted until deactivate runs.
        if (isActive) return;

        isActive = true;
        summonedWorld = world;

        // Nether and End worlds skip the weather and time changes but still get the sounds below.
        if (world.getEnvironment() == World.Environment.NORMAL) {
            world.setStorm(true);
            world.setThundering(true);
            // Durations of Integer.MAX_VALUE ticks keep the storm from ending on its own.
            world.setWeatherDuration(Integer.MAX_VALUE);
            world.setThunderDuration(Integer.MAX_VALUE);

            // 18000 is midnight, and with the daylight cycle off below, the world stays there.
            world.setTime(18000);

            world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
        }

        for (Player player : world.getPlayers()) {
            player.playSound(player.getLocation(), Sound.AMBIENT_CAVE, 0.5f, 0.7f);

            // After 100 ticks (5 seconds) a second sound plays, but only to players still online
            // and still in this world.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (player.isOnline() && player.getWorld().equals(world)) {
                        player.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_AMBIENT, 0.3f, 0.5f);
                    }
                }
            }.runTaskLater(plugin, 100);
        }

        plugin.getLogger().info("Herobrine has been awakened in world: " + world.getName());
    }

    public void deactivate() {
        if (!isActive) return;

        isActive = false;

        for (HerobrineNPC npc : activeNPCs) {
            npc.remove();
        }
        activeNPCs.clear();

        if (summonedWorld != null && summonedWorld.getEnvironment() == World.Environment.NORMAL) {
            summonedWorld.setStorm(false);
            summonedWorld.setThundering(false);
            summonedWorld.setWeatherDuration(0);
            summonedWorld.setThunderDuration(0);

            // 1000 is early morning, and the daylight cycle resumes from there.
            summonedWorld.setTime(1000);

            summonedWorld.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, true);
        }

        if (summonedWorld != null) {
            for (Player player : summonedWorld.getPlayers()) {
                player.resetPlayerWeather();
                player.playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 0.7f, 1.2f);
                player.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_DEATH, 0.4f, 0.8f);
            }
        }

        // The name is read here because summonedWorld is cleared on the last step.
        String worldName = summonedWorld != null ? summonedWorld.getName() : "unknown";
        plugin.getLogger().info("Herobrine has been banished from world: " + worldName);

        summonedWorld = null;
    }

    public boolean isActive() {
        return isActive;
    }

    public void trySpawnHerobrine(Player target) {
        // Caps tracked NPCs at three; an NPC that is no longer spawned still counts until the
        // timer, deactivate, cleanup or onHerobrineVanished drops it.
        if (!isActive || activeNPCs.size() >= 3) return;

        if (summonedWorld == null || !target.getWorld().equals(summonedWorld)) return;

        Location spawnLoc = findSpawnLocation(target);
        if (spawnLoc == null) return;

        HerobrineNPC npc = new HerobrineNPC(plugin, spawnLoc, target);
        npc.spawn();

        activeNPCs.add(npc);

        // 20 ticks per second times 60 gives 1200 ticks, or one minute.
        int despawnDelay = 20 * 60;
        new BukkitRunnable() {
            @Override
            public void run() {
                // The contains check skips NPCs that deactivate, cleanup or onHerobrineVanished
                // already dropped.
                if (activeNPCs.contains(npc)) {
                    npc.remove();
                    activeNPCs.remove(npc);
                }
            }
        }.runTaskLater(plugin, despawnDelay);

        if (random.nextDouble() < 0.3) {
            target.playSound(target.getLocation(), Sound.ENTITY_ENDERMAN_STARE, 0.3f, 0.5f);
        }
    }

    public World getSummonedWorld() {
        return summonedWorld;
    }

    private Location findSpawnLocation(Player player) {
        Location playerLoc = player.getLocation();

        // Makes up to ten random tries and returns null when all of them fail, and the caller then
        // spawns nothing.
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;

            // Points lie on a ring 5 to 8 blocks out; angle 0 with distance 6 puts the point 6
            // blocks along +X at the player's height.
            double distance = 5 + random.nextDouble() * 3;

            double x = playerLoc.getX() + Math.cos(angle) * distance;
            double z = playerLoc.getZ() + Math.sin(angle) * distance;
            double y = playerLoc.getY();

            Location testLoc = new Location(player.getWorld(), x, y, z);

            testLoc = findGroundLevel(testLoc);

            if (testLoc != null && isSuitableSpawnLocation(testLoc, playerLoc)) {
                return testLoc;
            }
        }

        return null;
    }

    private Location findGroundLevel(Location loc) {
        Location testLoc = loc.clone();

        // Scans down at most 20 blocks and returns the spot one block above the first solid block;
        // add mutates the clone and returns it.
        for (int i = 0; i < 20; i++) {
            if (testLoc.getBlock().getType().isSolid()) {
                return testLoc.add(0, 1, 0);
            }
            testLoc.subtract(0, 1, 0);
        }

        // If nothing solid lies below, restarts at the original height and scans up 20 blocks for
        // two open blocks over a solid floor.
        testLoc = loc.clone();
        for (int i = 0; i < 20; i++) {
            if (!testLoc.getBlock().getType().isSolid() &&
                    !testLoc.clone().add(0, 1, 0).getBlock().getType().isSolid() &&
                    testLoc.clone().subtract(0, 1, 0).getBlock().getType().isSolid()) {
                return testLoc;
            }
            testLoc.add(0, 1, 0);
        }

        return null;
    }

    private boolean isSuitableSpawnLocation(Location loc, Location playerLoc) {
        // The downward scan never checks the head block, so this rejects spots where the feet or
        // head block is solid.
        if (loc.getBlock().getType().isSolid() ||
                loc.clone().add(0, 1, 0).getBlock().getType().isSolid()) {
            return false;
        }

        if (!loc.clone().subtract(0, 1, 0).getBlock().getType().isSolid()) {
            return false;
        }

        return true;
    }

    /**
     * Removes NPCs but leaves isActive and summonedWorld unchanged, unlike deactivate.
     */
    public void cleanup() {
        for (HerobrineNPC npc : activeNPCs) {
            npc.remove();
        }
        activeNPCs.clear();
    }

    public List<HerobrineNPC> getActiveNPCs() {
        return new ArrayList<>(activeNPCs);
    }

    public void onHerobrineVanished() {
        // Drops NPCs whose isSpawned is false, freeing room under the cap of three.
        activeNPCs.removeIf(npc -> !npc.isSpawned());
    }

}
