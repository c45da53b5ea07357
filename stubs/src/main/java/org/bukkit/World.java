// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;

public interface World {

    String getName();

    Environment getEnvironment();

    List<Player> getPlayers();

    Block getBlockAt(Location location);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra, T data);

    LightningStrike strikeLightningEffect(Location location);

    void setStorm(boolean hasStorm);

    void setThundering(boolean thundering);

    void setWeatherDuration(int duration);

    void setThunderDuration(int duration);

    long getTime();

    void setTime(long time);

    String getGameRuleValue(String rule);

    boolean setGameRuleValue(String rule, String value);

    <T> boolean setGameRule(GameRule<T> rule, T newValue);

    /**
     * Bukkit's World.Environment also has CUSTOM, which this stub lacks, so code that switches on
     * it here cannot see that case.
     */
    enum Environment {
        NORMAL,
        NETHER,
        THE_END
    }
}
