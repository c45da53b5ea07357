/*
 * Reacts to block placement only while Herobrine is active. Placing crying obsidian runs a dark
 * ritual: it deactivates the manager and locks the world into a stormy night. Placing a diamond
 * block runs a light ritual: it clears the weather, sets midday and removes blindness and nausea
 * from that world's players. Each ritual first plays sounds and particles at the placed block.
 */
package me.ralnotia.herobrine.listeners;

import me.ralnotia.herobrine.Herobrine;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class RevokeRitualListener implements Listener {

    private final Herobrine plugin;

    public RevokeRitualListener(Herobrine plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Location location = event.getBlock().getLocation();
        Material material = event.getBlock().getType();

        // Both branches require an active manager. After the dark ritual deactivates it, further
        // placements do nothing here until it is active again.
        if (material == Material.CRYING_OBSIDIAN && plugin.getHerobrineManager().isActive()) {
            performDarkRitual(player, location);
        } else if (material == Material.DIAMOND_BLOCK && plugin.getHerobrineManager().isActive()) {
            performLightRitual(player, location);
        }
    }

    private void performDarkRitual(Player player, Location location) {
        World world = location.getWorld();

        world.playSound(location, Sound.ENTITY_WITHER_SPAWN, 1.0f, 0.5f);
        world.playSound(location, Sound.ENTITY_ENDER_DRAGON_GROWL, 0.8f, 0.3f);

        // The 0.5 offsets centre the effects on the block, since a block location is its lower
        // corner.
        world.spawnParticle(Particle.SMOKE, location.clone().add(0.5, 1, 0.5),
                100, 2, 3, 2, 0.1);
        world.spawnParticle(Particle.SOUL_FIRE_FLAME, location.clone().add(0.5, 1, 0.5),
                50, 1.5, 2, 1.5, 0.05);
        world.spawnParticle(Particle.DUST, location.clone().add(0.5, 2, 0.5),
                80, 2, 1, 2, 0, new Particle.DustOptions(Color.MAROON, 2.0f));

        // Schedules five strikes 10 ticks apart, at delays 0, 10, 20, 30 and 40. Each lands at a
        // random point up to 5 blocks away on x and z, since (Math.random() - 0.5) * 10 lies in
        // [-5, 5). strikeLightningEffect is visual only and does no damage.
        for (int i = 0; i < 5; i++) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    Location strikeLoc = location.clone().add(
                            (Math.random() - 0.5) * 10, 0, (Math.random() - 0.5) * 10);
                    world.strikeLightningEffect(strikeLoc);
                }
            }.runTaskLater(plugin, i * 10L);
        }

        // Deactivation and the world effects happen at once, while most of the scheduled strikes
        // are still pending.
        plugin.getHerobrineManager().deactivate();
        applyDarkWorldEffects(world);

        // Notify all players in this world
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == world) {
                p.playSound(p.getLocation(), Sound.AMBIENT_CAVE, 0.5f, 0.5f);
            }
        }
    }

    private void performLightRitual(Player player, Location location) {
        World world = location.getWorld();

        world.playSound(location, Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 1.2f);
        world.playSound(location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.8f, 1.5f);
        world.playSound(location, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 0.6f, 1.0f);

        world.spawnParticle(Particle.DUST, location.clone().add(0.5, 1, 0.5),
                100, 2, 3, 2, 0, new Particle.DustOptions(Color.YELLOW, 1.5f));
        world.spawnParticle(Particle.DUST, location.clone().add(0.5, 2, 0.5),
                60, 1.5, 2, 1.5, 0, new Particle.DustOptions(Color.WHITE, 1.0f));
        world.spawnParticle(Particle.SOUL, location.clone().add(0.5, 1, 0.5),
                40, 1, 3, 1, 0.02);
        world.spawnParticle(Particle.TOTEM_OF_UNDYING, location.clone().add(0.5, 1, 0.5),
                30, 1.5, 2, 1.5, 0.1);

        // Unlike the dark ritual, this path does not call deactivate, so the manager's state is
        // left as it was.
        restoreWorldEffects(world);

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == world) {
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.5f, 1.2f);
                p.removePotionEffect(PotionEffectType.BLINDNESS);
                p.removePotionEffect(PotionEffectType.NAUSEA);
            }
        }
    }

    /**
     * Sets storm and thunder for 300 ticks and the time to 18000 (midnight). It also turns off the
     * day cycle so the night holds; the plugin's onDisable restores the doDaylightCycle value
     * recorded at startup. Each player in the world is also given downfall as personal weather.
     */
    private void applyDarkWorldEffects(World world) {
        world.setStorm(true);
        world.setThundering(true);
        world.setWeatherDuration(300);
        world.setTime(18000);
        world.setGameRuleValue("doDaylightCycle", "false");

        for (Player player : world.getPlayers()) {
            player.setPlayerWeather(WeatherType.DOWNFALL);
        }
    }

    /**
     * Reverses applyDarkWorldEffects: clear weather, time 6000 (noon), the day cycle set to true
     * rather than to its startup value, and each player's weather reset to follow the server.
     */
    private void restoreWorldEffects(World world) {
        world.setStorm(false);
        world.setThundering(false);
        world.setWeatherDuration(0);
        world.setTime(6000);
        world.setGameRuleValue("doDaylightCycle", "true");

        for (Player player : world.getPlayers()) {
            player.resetPlayerWeather();
        }
    }
}
