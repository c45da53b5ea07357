/*
 * Drives random scare effects while the haunting manager is active, using two repeating tasks that
 * start creates and stop cancels. The slower task rolls once per player in the haunted world every
 * 10 seconds and picks a spawn attempt, a sound, particles or an environmental effect. The faster
 * task runs every 5 seconds and now and then plays a breathing sound at night. A spawn attempt
 * gathers nearby players into a group, applies a cooldown that grows with group size, and 20
 * seconds later asks the manager to spawn against a random member. Sounds and particles go through
 * Player methods, so only that player sees or hears them.
 */
package me.ralnotia.herobrine.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.ralnotia.herobrine.Herobrine;
import me.ralnotia.herobrine.npc.HerobrineNPC;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ScaryEffectScheduler {

    private final Herobrine plugin;
    private final Random random = new Random();

    /**
     * Both tasks are null until start runs, and stop checks for that.
     */
    private BukkitTask mainTask;
    private BukkitTask effectTask;

    /**
     * One timestamp serves all groups, so a spawn for any group restarts the cooldown for every
     * other group.
     */
    private long lastGroupSpawnTime = 0;
    /**
     * Maps a player name to the wall-clock millisecond of a scheduled spawn; the delayed spawn
     * task removes the entry when it runs.
     */
    private final Map<String, Long> upcomingSpawns = new HashMap<>();

    private final Sound[] scarySounds = {
            Sound.ENTITY_GHAST_SCREAM,
            Sound.AMBIENT_CAVE,
            Sound.AMBIENT_BASALT_DELTAS_MOOD,
            Sound.AMBIENT_CRIMSON_FOREST_MOOD,
            Sound.AMBIENT_NETHER_WASTES_MOOD,
            Sound.AMBIENT_SOUL_SAND_VALLEY_MOOD,
            Sound.AMBIENT_WARPED_FOREST_MOOD,
            Sound.ENTITY_ENDERMAN_SCREAM,
            Sound.ENTITY_VEX_AMBIENT,
            Sound.ENTITY_WITCH_AMBIENT,
            Sound.ENTITY_ZOMBIE_VILLAGER_AMBIENT,
            Sound.ENTITY_PHANTOM_AMBIENT,
            Sound.BLOCK_SCULK_SENSOR_CLICKING,
            Sound.BLOCK_SCULK_SHRIEKER_SHRIEK,
            Sound.ENTITY_WARDEN_AMBIENT,
            Sound.ENTITY_WARDEN_HEARTBEAT,
            Sound.BLOCK_PORTAL_AMBIENT
    };

    public ScaryEffectScheduler(Herobrine plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Starts after 100 ticks and repeats every 200 ticks, which is 10 seconds at 20 ticks per
        // second.
        mainTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The tasks keep running while the haunting is inactive, and this check makes
                // those runs do nothing.
                if (!plugin.getHerobrineManager().isActive()) return;

                World summonedWorld = plugin.getHerobrineManager().getSummonedWorld();
                if (summonedWorld != null) {
                    for (Player player : summonedWorld.getPlayers()) {
                        processPlayer(player);
                    }
                }
            }
        }.runTaskTimer(plugin, 100L, 200L);

        // Runs every 100 ticks with a 5% chance, so an ambient pass comes about once per 20 runs,
        // roughly every 100 seconds.
        effectTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (!plugin.getHerobrineManager().isActive()) return;

                if (random.nextDouble() < 0.05) {
                    createAmbientEffects();
                }
            }
        }.runTaskTimer(plugin, 20L, 100L);
    }

    /**
     * The null checks let stop run before start without failing.
     */
    public void stop() {
        if (mainTask != null) {
            mainTask.cancel();
        }
        if (effectTask != null) {
            effectTask.cancel();
        }
    }

    private void processPlayer(Player player) {
        World world = player.getWorld();

        // Only Overworld players at Y 30 or above are affected, and players deeper down get
        // nothing.
        if (world.getEnvironment() != World.Environment.NORMAL) return;

        if (player.getLocation().getY() < 30) return;

        // A single roll picks at most one effect: 15% spawn attempt, 20% sound (0.15 to 0.35), 15%
        // particles, 10% environmental, and nothing for the remaining 40%. A roll of 0.4, for
        // example, lands in the particle band.
        double roll = random.nextDouble();

        if (roll < 0.15) {
            trySpawnHerobrineForPlayerGroup(player);

        } else if (roll < 0.35) {
            playScarySound(player);

        } else if (roll < 0.5) {
            createParticleEffect(player);

        } else if (roll < 0.6) {
            createEnvironmentalEffect(player);
        }
    }

    private void trySpawnHerobrineForPlayerGroup(Player triggerPlayer) {
        Location triggerLoc = triggerPlayer.getLocation();

        List<Player> nearbyPlayers = new ArrayList<>();
        nearbyPlayers.add(triggerPlayer);

        // The group is the trigger player plus online players in the same world within 50 blocks;
        // the world check comes first because Location.distance throws for locations in different
        // worlds.
        for (Player otherPlayer : Bukkit.getOnlinePlayers()) {
            if (otherPlayer.equals(triggerPlayer)) continue;
            if (!otherPlayer.getWorld().equals(triggerPlayer.getWorld())) continue;

            double distance = triggerLoc.distance(otherPlayer.getLocation());
            if (distance <= 50.0) {
                nearbyPlayers.add(otherPlayer);
            }
        }

        // No spawn is scheduled if any member is already within 30 blocks of a spawned NPC.
        for (Player nearbyPlayer : nearbyPlayers) {
            if (hasHerobrineNearby(nearbyPlayer.getLocation(), 30.0)) {
                return;
            }
        }

        long currentTime = System.currentTimeMillis();

        long cooldownTime;
        int groupSize = nearbyPlayers.size();

        // Larger groups wait longer: 30, 45 and 60 seconds for one to three players, and 90
        // seconds for four or more.
        if (groupSize == 1) {
            cooldownTime = 30000;
        } else if (groupSize == 2) {
            cooldownTime = 45000;
        } else if (groupSize == 3) {
            cooldownTime = 60000;
        } else {
            cooldownTime = 90000;
        }

        // With a group of two and the last group spawn 40000 ms ago, 40000 is below 45000, so
        // nothing happens.
        if (currentTime - lastGroupSpawnTime < cooldownTime) {
            return;
        }


        // The cooldown starts now, even if the delayed trySpawnHerobrine later finds no ground or
        // hits the cap of three.
        lastGroupSpawnTime = currentTime;

        Location groupCenter = calculateGroupCenter(nearbyPlayers);
        // Any member can be the target, not only the player whose roll triggered the attempt.
        Player targetPlayer = nearbyPlayers.get(random.nextInt(nearbyPlayers.size()));

        // 20000 ms matches the 400-tick delay below at 20 ticks per second.
        long spawnTime = currentTime + 20000;
        upcomingSpawns.put(targetPlayer.getName(), spawnTime);

        new BukkitRunnable() {
            @Override
            public void run() {
                // The entry is removed before the online check, so offline targets leave no stale
                // entry, and the manager repeats its own active, world and cap checks.
                upcomingSpawns.remove(targetPlayer.getName());

                if (targetPlayer.isOnline()) {
                    plugin.getHerobrineManager().trySpawnHerobrine(targetPlayer);
                }
            }
        }.runTaskLater(plugin, 400L);
    }

    private boolean hasHerobrineNearby(Location location, double maxDistance) {
        // Loops over the manager's copy of the list, so changes to the manager's list during the
        // loop do not affect it.
        List<HerobrineNPC> activeNPCs = plugin.getHerobrineManager().getActiveNPCs();

        for (HerobrineNPC npc : activeNPCs) {
            if (!npc.isSpawned()) continue;

            Location npcLoc = npc.getLocation();
            if (npcLoc == null) continue;

            // NPCs in another world are skipped because distance cannot compare locations across
            // worlds.
            if (!npcLoc.getWorld().equals(location.getWorld())) continue;

            double distance = location.distance(npcLoc);
            if (distance <= maxDistance) {
                return true;
            }
        }

        return false;
    }

    /**
     * Averages each coordinate in the first player's world, so players at X 0 and X 10 give a
     * center X of 5; an empty list gives null and one player gives that player's location.
     */
    private Location calculateGroupCenter(List<Player> players) {
        if (players.isEmpty()) return null;

        if (players.size() == 1) {
            return players.get(0).getLocation();
        }

        double totalX = 0;
        double totalY = 0;
        double totalZ = 0;

        World world = players.get(0).getWorld();

        for (Player player : players) {
            Location loc = player.getLocation();
            totalX += loc.getX();
            totalY += loc.getY();
            totalZ += loc.getZ();
        }

        return new Location(world,
                totalX / players.size(),
                totalY / players.size(),
                totalZ / players.size());
    }

    private void playScarySound(Player player) {
        Location loc = player.getLocation();

        // The offsets reach up to 10 blocks either way horizontally and 5 blocks vertically.
        double offsetX = (random.nextDouble() - 0.5) * 20;
        double offsetY = (random.nextDouble() - 0.5) * 10;
        double offsetZ = (random.nextDouble() - 0.5) * 20;

        Location soundLoc = loc.clone().add(offsetX, offsetY, offsetZ);

        Sound sound = scarySounds[random.nextInt(scarySounds.length)];

        // Pitch falls between 0.5 and 1.5, and volume between 0.3 and 1.0.
        float pitch = 0.5f + random.nextFloat();
        float volume = 0.3f + random.nextFloat() * 0.7f;

        player.playSound(soundLoc, sound, volume, pitch);

        // 30% of the time a second random sound follows at the same spot after 20 to 59 ticks, at
        // 70% volume and 80% pitch, so a pitch of 1.0 becomes 0.8.
        if (random.nextDouble() < 0.3) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (player.isOnline()) {
                        Sound followUp = scarySounds[random.nextInt(scarySounds.length)];
                        player.playSound(soundLoc, followUp, volume * 0.7f, pitch * 0.8f);
                    }
                }
            }.runTaskLater(plugin, 20 + random.nextInt(40));
        }
    }

    private void createParticleEffect(Player player) {
        Location playerLoc = player.getLocation();

        // Five variants, each equally likely.
        int effectType = random.nextInt(5);

        switch (effectType) {
            case 0:
                // Soul particles appear at five points on a ring 10 to 25 blocks out and up to 5
                // blocks above the player.
                for (int i = 0; i < 5; i++) {
                    double angle = random.nextDouble() * Math.PI * 2;
                    double distance = 10 + random.nextDouble() * 15;
                    Location particleLoc = playerLoc.clone().add(
                            Math.cos(angle) * distance,
                            random.nextDouble() * 5,
                            Math.sin(angle) * distance
                    );

                    player.spawnParticle(
                            Particle.SOUL,
                            particleLoc,
                            3 + random.nextInt(5),
                            0.5, 0.5, 0.5,
                            0.02
                    );
                }
                break;

            case 1:
                for (int i = 0; i < 3; i++) {
                    double angle = random.nextDouble() * Math.PI * 2;
                    double distance = 15 + random.nextDouble() * 10;
                    Location smokeLoc = playerLoc.clone().add(
                            Math.cos(angle) * distance,
                            0,
                            Math.sin(angle) * distance
                    );

                    // Smoke points start at the player's height and drop to the ground through
                    // this class's 10-block search; a point with no ground in that range is
                    // skipped.
                    smokeLoc = findGroundLevel(smokeLoc);
                    if (smokeLoc != null) {
                        player.spawnParticle(
                                Particle.LARGE_SMOKE,
                                smokeLoc,
                                10 + random.nextInt(10),
                                1, 2, 1,
                                0.05
                        );
                    }
                }
                break;

            case 2:
                // Ash falls from 10 to 20 blocks overhead across a 30 by 30 block area.
                for (int i = 0; i < 20; i++) {
                    Location ashLoc = playerLoc.clone().add(
                            (random.nextDouble() - 0.5) * 30,
                            10 + random.nextDouble() * 10,
                            (random.nextDouble() - 0.5) * 30
                    );

                    player.spawnParticle(
                            Particle.ASH,
                            ashLoc,
                            1,
                            0, 0, 0,
                            0
                    );
                }
                break;

            case 3:
                Location portalLoc = playerLoc.clone().add(
                        (random.nextDouble() - 0.5) * 20,
                        random.nextDouble() * 5,
                        (random.nextDouble() - 0.5) * 20
                );

                player.spawnParticle(
                        Particle.PORTAL,
                        portalLoc,
                        30 + random.nextInt(20),
                        2, 2, 2,
                        0.5
                );
                break;

            case 4:
                // Eight points within 7.5 blocks sideways and from 1 below to 2 above the feet,
                // each with a soul particle and a pop particle.
                for (int i = 0; i < 8; i++) {
                    Location sculkLoc = playerLoc.clone().add(
                            (random.nextDouble() - 0.5) * 15,
                            -1 + random.nextDouble() * 3,
                            (random.nextDouble() - 0.5) * 15
                    );

                    player.spawnParticle(
                            Particle.SCULK_SOUL,
                            sculkLoc,
                            2,
                            0.3, 0.3, 0.3,
                            0.01
                    );

                    player.spawnParticle(
                            Particle.SCULK_CHARGE_POP,
                            sculkLoc,
                            1,
                            0.1, 0.1, 0.1,
                            0
                    );
                }
                break;
        }
    }

    private void createEnvironmentalEffect(Player player) {
        // Three variants, each equally likely.
        int effectType = random.nextInt(3);

        switch (effectType) {
            case 0:
                flickerRedstoneTorches(player);
                break;

            case 1:
                playEnvironmentalSound(player);
                break;

            case 2:
                createDiggingEffect(player);
                break;
        }
    }

    private void flickerRedstoneTorches(Player player) {
        Location loc = player.getLocation();

        double offsetX = (random.nextDouble() - 0.5) * 10;
        double offsetZ = (random.nextDouble() - 0.5) * 10;

        Location soundLoc = loc.clone().add(offsetX, 0, offsetZ);

        player.playSound(soundLoc, Sound.BLOCK_REDSTONE_TORCH_BURNOUT, 0.5f, 0.7f);

        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(255, 0, 0), 1f);
        // DUST needs DustOptions, here bright red at size 1, placed one block above the burnout
        // sound.
        player.spawnParticle(Particle.DUST, soundLoc.clone().add(0, 1, 0), 10, 0.3, 0.3, 0.3, 0, dustOptions);
    }

    private void playEnvironmentalSound(Player player) {
        Sound[] envSounds = {
                Sound.BLOCK_WOODEN_DOOR_OPEN,
                Sound.BLOCK_WOODEN_DOOR_CLOSE,
                Sound.BLOCK_FENCE_GATE_OPEN,
                Sound.BLOCK_FENCE_GATE_CLOSE,
                Sound.BLOCK_CHEST_OPEN,
                Sound.BLOCK_CHEST_CLOSE,
                Sound.BLOCK_WOODEN_TRAPDOOR_OPEN,
                Sound.BLOCK_WOODEN_TRAPDOOR_CLOSE
        };

        // Picks one of the eight door, gate, chest and trapdoor sounds and plays it up to 10
        // blocks away sideways and 2.5 blocks up or down.
        Sound sound = envSounds[random.nextInt(envSounds.length)];

        Location soundLoc = player.getLocation().add(
                (random.nextDouble() - 0.5) * 20,
                (random.nextDouble() - 0.5) * 5,
                (random.nextDouble() - 0.5) * 20
        );

        player.playSound(soundLoc, sound, 0.7f, 0.8f);
    }

    private void createDiggingEffect(Player player) {
        // Starts one block below the feet within 7.5 blocks sideways, then snaps to the ground; if
        // there is no ground within 10 blocks, there is no effect.
        Location digLoc = player.getLocation().add(
                (random.nextDouble() - 0.5) * 15,
                -1,
                (random.nextDouble() - 0.5) * 15
        );

        digLoc = findGroundLevel(digLoc);
        if (digLoc == null) return;

        player.playSound(digLoc, Sound.BLOCK_GRAVEL_BREAK, 0.5f, 0.7f);

        player.spawnParticle(
                Particle.CLOUD,
                digLoc,
                15,
                0.3, 0.3, 0.3,
                0.05
        );

        player.spawnParticle(
                Particle.CAMPFIRE_COSY_SMOKE,
                digLoc.clone().add(0, 0.5, 0),
                5,
                0.2, 0.1, 0.2,
                0.01
        );
    }

    private void createAmbientEffects() {
        World summonedWorld = plugin.getHerobrineManager().getSummonedWorld();
        if (summonedWorld == null) return;

        for (Player player : summonedWorld.getPlayers()) {
            // Each player gets a 10% chance, and then, only at Overworld night (time 13000 to
            // 23000), another 50%. That is 5% per pass, or 0.25% per 100-tick run once the 5% pass
            // chance is included.
            if (random.nextDouble() < 0.1) {
                World world = player.getWorld();
                if (world.getEnvironment() != World.Environment.NORMAL) continue;

                long time = world.getTime();
                boolean isNight = time >= 13000 && time <= 23000;

                if (isNight && random.nextDouble() < 0.5) {
                    player.playSound(
                            player.getLocation().add(
                                    (random.nextDouble() - 0.5) * 30,
                                    0,
                                    (random.nextDouble() - 0.5) * 30
                            ),
                            Sound.ENTITY_PLAYER_BREATH,
                            0.2f,
                            0.5f
                    );
                }
            }
        }
    }

    /**
     * Scans only downward, at most 10 blocks, unlike the manager's 20 down then 20 up search; from
     * Y 64 with the first solid block at 61 it checks 64 through 61 and returns Y 62.
     */
    private Location findGroundLevel(Location loc) {
        Location testLoc = loc.clone();

        for (int i = 0; i < 10; i++) {
            if (testLoc.getBlock().getType().isSolid()) {
                return testLoc.add(0, 1, 0);
            }
            testLoc.subtract(0, 1, 0);
        }

        return null;
    }

    public Map<String, Long> getUpcomingSpawns() {
        // Returns a copy, so callers cannot change the scheduled entries.
        return new HashMap<>(upcomingSpawns);
    }

}
