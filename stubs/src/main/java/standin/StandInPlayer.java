// Stand-in for the Paper server (stubs/): a player played from the stand-in's console, not a real client.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Prints what reaches the player and keeps the messages, effects and weather it has.
 */
public class StandInPlayer extends StandInEntity implements Player {

    static final double EYE_HEIGHT = 1.62;

    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final Map<PotionEffectType, Integer> effectTicksLeft = new LinkedHashMap<>();
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private WeatherType playerWeather;

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(server, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        // Every player here reports online for good, because nothing ever removes one; a real
        // player reports false once disconnected.
        return true;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(op, permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.out("[" + name + "] message: " + StandInServer.plain(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public Location getEyeLocation() {
        // Always 1.62 above the feet, even while sneaking or swimming, where a real player's eyes
        // sit lower.
        return getLocation().add(0, EYE_HEIGHT, 0);
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.sound(name, location, sound, volume, pitch);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra, T data) {
        // Offsets and extra are ignored and the burst is only printed.
        server.particles(name, particle, count, location, data);
    }

    /**
     * Keeps the longer of an effect the player already has and the new one.
     */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effectTicksLeft.merge(effect.getType(), effect.getDuration(), Math::max);
        server.out("[" + name + "] effect " + effect.getType() + " level " + (effect.getAmplifier() + 1) + " for "
                + effect.getDuration() + " ticks");
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effectTicksLeft.remove(type) != null) {
            server.out("[" + name + "] effect " + type + " removed");
        }
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effectTicksLeft.containsKey(type);
    }

    @Override
    public void setPlayerWeather(WeatherType type) {
        playerWeather = type;
        server.out("[" + name + "] weather " + type);
    }

    @Override
    public void resetPlayerWeather() {
        playerWeather = null;
        server.out("[" + name + "] weather follows the world again");
    }

    /**
     * The player's own weather, or null while it follows the world.
     */
    public WeatherType getPlayerWeather() {
        return playerWeather;
    }

    void tick() {
        effectTicksLeft.entrySet().removeIf(effect -> {
            effect.setValue(effect.getValue() - 1);
            if (effect.getValue() > 0) {
                return false;
            }
            server.out("[" + name + "] effect " + effect.getKey() + " wore off");
            return true;
        });
    }

    @Override
    public String toString() {
        return name;
    }
}
