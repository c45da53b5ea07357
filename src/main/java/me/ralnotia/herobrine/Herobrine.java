package me.ralnotia.herobrine;

import java.util.HashMap;
import java.util.Map;

import me.ralnotia.herobrine.commands.HerobrineCommand;
import me.ralnotia.herobrine.listeners.RevokeRitualListener;
import me.ralnotia.herobrine.listeners.SummonRitualListener;
import me.ralnotia.herobrine.managers.HerobrineManager;
import me.ralnotia.herobrine.managers.ScaryEffectScheduler;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Plugin entry point that records each world's daylight-cycle gamerule on enable and restores it
 * on disable, so the rituals' forced night does not outlive the plugin.
 */
public class Herobrine extends JavaPlugin {

    /**
     * Set in onEnable and never cleared, so it is null only before the first enable.
     */
    private static Herobrine instance;

    private HerobrineManager herobrineManager;
    private ScaryEffectScheduler effectScheduler;
    /**
     * Keyed by world name and filled once at enable; worlds loaded later have no entry and are
     * left untouched on disable.
     */
    private final Map<String, Boolean> originalDaylightCycle = new HashMap<>();

    @Override
    public void onEnable() {
        // Assigned first so listeners and tasks created below can already reach the plugin through
        // getInstance.
        instance = this;

        // Store original world gamerules
        storeOriginalWorldStates();

        // Initialize managers
        herobrineManager = new HerobrineManager(this);
        // Both managers must exist before the listeners and command are registered, because those
        // read them through the getters.
        effectScheduler = new ScaryEffectScheduler(this);

        // Register listeners
        getServer().getPluginManager().registerEvents(new SummonRitualListener(this), this);
        getServer().getPluginManager().registerEvents(new RevokeRitualListener(this), this);

        // Register command
        HerobrineCommand herobrineCommand = new HerobrineCommand(this);
        // Throws a NullPointerException if "herobrine" is not declared in the plugin descriptor,
        // which aborts the rest of enabling.
        getCommand("herobrine").setExecutor(herobrineCommand);
        getCommand("herobrine").setTabCompleter(herobrineCommand);

        // Start scheduler
        effectScheduler.start();

        // Initialize bStats - anonymous usage statistics
        initializeBStats();

        getLogger().info("Herobrine plugin has been enabled. The legend begins...");
    }

    /**
     * Order matters: stop the scheduler before cleaning up Herobrine so no scheduled effect runs
     * against state being torn down.
     */
    @Override
    public void onDisable() {
        // Stop scheduler
        if (effectScheduler != null) {
            effectScheduler.stop();
        }

        // Clean up Herobrine manager
        if (herobrineManager != null) {
            herobrineManager.cleanup();
        }

        // Restore all world and player states
        restoreAllWorldStates();

        getLogger().info("Herobrine plugin has been disabled. But he never truly leaves...");
    }

    public static Herobrine getInstance() {
        return instance;
    }

    public HerobrineManager getHerobrineManager() {
        return herobrineManager;
    }

    public ScaryEffectScheduler getEffectScheduler() {
        return effectScheduler;
    }

    /**
     * Stores the original doDaylightCycle state for all worlds.
     * This ensures we can restore them when the plugin disables.
     */
    private void storeOriginalWorldStates() {
        getLogger().info("Storing original world gamerule states...");

        // Covers only worlds loaded at enable time.
        for (World world : Bukkit.getWorlds()) {
            String worldName = world.getName();

            // Store the original doDaylightCycle value
            String daylightCycleValue = world.getGameRuleValue("doDaylightCycle");
            // parseBoolean turns a null or unrecognised value into false, so such a world is
            // restored with the cycle off.
            originalDaylightCycle.put(worldName, Boolean.parseBoolean(daylightCycleValue));

            getLogger().info("Stored original doDaylightCycle for " + worldName + ": " + daylightCycleValue);
        }
    }

    /**
     * Restores all world and player states to their original values.
     * Called when the plugin disables.
     */
    private void restoreAllWorldStates() {
        getLogger().info("Restoring world gamerules to their original values...");

        // Each world is guarded separately so one failure does not stop the others from being
        // restored.
        for (World world : Bukkit.getWorlds()) {
            String worldName = world.getName();

            try {
                // Restore original doDaylightCycle value
                Boolean originalDaylight = originalDaylightCycle.get(worldName);
                if (originalDaylight != null) {
                    world.setGameRuleValue("doDaylightCycle", originalDaylight.toString());
                    getLogger().info("Restored doDaylightCycle for " + worldName + ": " + originalDaylight);
                }
            } catch (Exception e) {
                getLogger().warning("Failed to restore gamerule for world " + world.getName() + ": " + e.getMessage());
            }
        }

        // Clear any lingering player effects
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Per-player try keeps one failing player from blocking cleanup of the rest.
            try {
                // Reset weather effects
                player.resetPlayerWeather();

                // Remove lingering potion effects
                player.removePotionEffect(PotionEffectType.BLINDNESS);
                // Only these three effects are removed, including ones a player got from another
                // source.
                player.removePotionEffect(PotionEffectType.NAUSEA);
                player.removePotionEffect(PotionEffectType.SLOWNESS);

                getLogger().info("Cleaned up effects for player: " + player.getName());
            } catch (Exception e) {
                getLogger().warning("Failed to clean up effects for player " + player.getName() + ": " + e.getMessage());
            }
        }

        getLogger().info("Gamerule restoration complete!");
    }

    /**
     * Initializes bStats metrics for anonymous usage statistics.
     * bStats helps developers understand how their plugins are used.
     * <p>
     * Plugin ID: 27094
     * <p>
     * Server owners can disable bStats globally in:
     * plugins/bStats/config.yml
     */
    private void initializeBStats() {
        // Any failure here is logged and swallowed, so metrics never prevent the plugin from
        // enabling.
        try {
            int pluginId = 27094;
            new Metrics(this, pluginId);

            getLogger().info("bStats has been enabled for anonymous usage statistics collection.");
            getLogger().info("This helps the developer understand plugin usage and improve the experience.");
            getLogger().info("You can disable BStats server-wide in plugins/bStats/config.yml");

        } catch (Exception e) {
            getLogger().warning("Failed to initialize bStats: " + e.getMessage());
        }
    }
}
