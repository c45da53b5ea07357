// Stand-in for the Paper server (stubs/): a superflat world kept in memory, not a real Minecraft world.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Solid ground below y 64 and air above unless a block is set; time, weather, gamerules and items
 * lying about move on with each tick.
 */
public class StandInWorld implements World {

    private final StandInServer server;
    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<StandInItem> items = new ArrayList<>();
    private final Map<String, String> gameRules = new HashMap<>(Map.of("doDaylightCycle", "true"));
    private long time;
    private boolean storm;
    private boolean thundering;
    private int weatherDuration;
    private int thunderDuration;

    public StandInWorld(StandInServer server, String name, Environment environment) {
        this.server = server;
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(player -> player.getWorld() == this)
                .collect(Collectors.toList());
    }

    @Override
    public Block getBlockAt(Location location) {
        return new BlockAt(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), y < 64 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
        server.out("[" + name + "] block " + x + " " + y + " " + z + " is now " + type);
    }

    /**
     * Lays the item on top of the highest solid block at or below where it falls.
     */
    public StandInItem dropItem(Location where, Material type) {
        int y = where.getBlockY();
        while (!getType(where.getBlockX(), y, where.getBlockZ()).isSolid()) {
            y--;
        }
        Location rest = new Location(this, where.getX(), y + 1, where.getZ());
        StandInItem item = new StandInItem(server, rest, new ItemStack(type, 1));
        items.add(item);
        server.out("[" + name + "] item " + item + " dropped");
        return item;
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
        // Offsets and extra are dropped; the particles are only printed.
        server.particles(name, particle, count, location, data);
    }

    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        server.out("[" + name + "] lightning effect at " + location);
        // The strike comes back already invalid and is tracked nowhere, whereas a real lightning
        // effect is a live entity for a few ticks.
        return new Lightning(server, location);
    }

    public boolean hasStorm() {
        return storm;
    }

    @Override
    public void setStorm(boolean hasStorm) {
        storm = hasStorm;
        server.out("[" + name + "] storm " + (hasStorm ? "on" : "off"));
    }

    public boolean isThundering() {
        return thundering;
    }

    @Override
    public void setThundering(boolean thundering) {
        this.thundering = thundering;
        server.out("[" + name + "] thunder " + (thundering ? "on" : "off"));
    }

    /**
     * In ticks; when it runs out the storm ends.
     */
    @Override
    public void setWeatherDuration(int duration) {
        weatherDuration = duration;
    }

    @Override
    public void setThunderDuration(int duration) {
        thunderDuration = duration;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        // Stored as given, so setting 30000 makes getTime return 30000 until a tick with
        // doDaylightCycle on wraps it, whereas a real world's getTime always lies from 0 to 23999.
        this.time = time;
        server.out("[" + name + "] time " + time);
    }

    @Override
    public String getGameRuleValue(String rule) {
        // Only doDaylightCycle is known here; any other rule gives null and cannot be set, where a
        // real world knows every vanilla gamerule.
        return gameRules.get(rule);
    }

    @Override
    public boolean setGameRuleValue(String rule, String value) {
        if (!gameRules.containsKey(rule)) {
            return false;
        }
        gameRules.put(rule, value);
        server.out("[" + name + "] gamerule " + rule + " " + value);
        return true;
    }

    @Override
    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {
        return setGameRuleValue(rule.getName(), String.valueOf(newValue));
    }

    /**
     * Moves time on while doDaylightCycle holds, runs out the weather, and merges each item lying
     * within one block of an older one of the same material into it, unless the merge is cancelled.
     */
    void tick() {
        if (Boolean.parseBoolean(gameRules.get("doDaylightCycle"))) {
            time = (time + 1) % 24000;
        }
        if (weatherDuration > 0 && --weatherDuration == 0 && storm) {
            setStorm(false);
        }
        if (thunderDuration > 0 && --thunderDuration == 0 && thundering) {
            setThundering(false);
        }
        items.removeIf(item -> !item.isValid());
        for (StandInItem item : items) {
            for (StandInItem target : items) {
                if (target == item) {
                    break;
                }
                if (item.valid && target.valid && item.getItemStack().getType() == target.getItemStack().getType()
                        && item.location.distance(target.location) <= 1) {
                    ItemMergeEvent event = new ItemMergeEvent(item);
                    server.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        // Amounts are summed with no cap, so a merged stack can exceed the
                        // material's maximum stack size, which real merging never does.
                        target.getItemStack().setAmount(target.getItemStack().getAmount() + item.getItemStack().getAmount());
                        item.valid = false;
                        server.out("[" + name + "] item " + item.getItemStack().getType() + " merged into " + target);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    private record BlockAt(StandInWorld world, int x, int y, int z) implements Block {

        @Override
        public Material getType() {
            return world.getType(x, y, z);
        }

        @Override
        public Location getLocation() {
            return new Location(world, x, y, z);
        }
    }

    private static class Lightning extends StandInEntity implements LightningStrike {

        Lightning(StandInServer server, Location location) {
            super(server, location);
            valid = false;
        }
    }
}
