// Stand-in for the Paper server (stubs/): loads a plug-in jar and lets a person play the players' part
// from its console. It is not Paper and runs no Minecraft.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.util.Vector;

/**
 * Holds the worlds "world" and "world_nether", the players who joined at the console, and the
 * plug-ins: the FancyNpcs stand-in, enabled first, then the plug-in loaded from a jar or class loader.
 */
public class StandInServer implements Server {

    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, PermissionDefault> permissions = new HashMap<>();
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager(logger);
    private final FancyNpcsStandIn fancyNpcs = new FancyNpcsStandIn();
    private final CommandSender console = new ConsoleSender();
    private Consumer<String> output = System.out::println;

    /**
     * Starts with the plug-in folder under folder/plugins.
     */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                out("[" + logRecord.getLevel() + "] " + logRecord.getMessage());
                if (logRecord.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    logRecord.getThrown().printStackTrace(new PrintWriter(trace));
                    out(trace.toString().trim());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        worlds.put("world", new StandInWorld(this, "world", World.Environment.NORMAL));
        worlds.put("world_nether", new StandInWorld(this, "world_nether", World.Environment.NETHER));
        JavaPluginLoader.init(fancyNpcs, this, new PluginDescriptionFile("FancyNpcs", "stand-in",
                FancyNpcsStandIn.class.getName()), new File(folder, "plugins/FancyNpcs"));
        pluginManager.enablePlugin(fancyNpcs);
    }

    /**
     * Loads the plug-in whose plugin.yml the class loader holds, wires its commands and
     * permissions, and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        JavaPlugin plugin = JavaPluginLoader.load(this, loader, new File(folder, "plugins"));
        for (String dependency : plugin.getDescription().getDepend()) {
            if (pluginManager.getPlugin(dependency) == null) {
                throw new IllegalStateException(plugin.getName() + " depends on " + dependency + ", which is missing");
            }
        }
        // Only the declared command names are registered; aliases from plugin.yml are never put in
        // the map, so unlike on a real server an alias gives "Unknown command".
        plugin.getDescription().getCommands().keySet()
                .forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(plugin)));
        plugin.getDescription().getPermissions()
                .forEach(permission -> permissions.put(permission.getName(), permission.getDefault()));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /**
     * Disables the plug-ins, the last enabled first.
     */
    public void shutdown() {
        List<Plugin> enabled = Arrays.asList(pluginManager.getPlugins());
        for (int i = enabled.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(enabled.get(i));
        }
    }

    public void tick() {
        scheduler.tick();
        worlds.values().forEach(StandInWorld::tick);
        players.values().forEach(StandInPlayer::tick);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public void out(String line) {
        output.accept(line);
    }

    public void setOutput(Consumer<String> output) {
        this.output = output;
    }

    void sound(String heardBy, Location location, Sound sound, float volume, float pitch) {
        out("[" + heardBy + "] sound " + sound + " at " + location + " volume " + volume + " pitch " + pitch);
    }

    void particles(String seenBy, Particle particle, int count, Location location, Object data) {
        out("[" + seenBy + "] particle " + particle + " x" + count + " at " + location + (data == null ? "" : " " + data));
    }

    static String plain(String message) {
        return message.replaceAll("§.", "");
    }

    /**
     * A permission nobody declared is the ops', as on a real server.
     */
    boolean hasPermission(boolean op, String permission) {
        // Child permissions from plugin.yml are not expanded, so holding a parent grants none of
        // its children here, as it would on a real server.
        return permissions.getOrDefault(permission, PermissionDefault.OP).getValue(op);
    }

    public FancyNpcsStandIn getFancyNpcs() {
        return fancyNpcs;
    }

    public StandInPlayer join(String name, World world, double x, double y, double z) {
        StandInPlayer player = new StandInPlayer(this, name, new Location(world, x, y, z));
        // Joining fires no PlayerJoinEvent, unlike a real login, so listeners never see the
        // arrival.
        players.put(name, player);
        out("[" + name + "] joined " + world.getName() + " at " + player.getLocation());
        return player;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.21)";
    }

    @Override
    public boolean getOnlineMode() {
        return true;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        String prefix = name.toLowerCase();
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst()
                .orElseGet(() -> players.values().stream()
                        .filter(player -> player.getName().toLowerCase().startsWith(prefix))
                        .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null));
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public StandInWorld getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions for a partial command line; a trailing space asks for the next word.
     */
    public List<String> tabComplete(CommandSender sender, String partialLine) {
        String[] words = partialLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Runs one console line: a plug-in command as the console, or one of the stand-in's own
     * commands that play the players' part (see the README).
     */
    public void console(String line) {
        String[] words = line.stripLeading().split(" +");
        switch (words[0]) {
            case "join": {
                StandInWorld world = worlds.get(words.length > 2 ? words[2] : "world");
                if (world == null) {
                    throw new IllegalArgumentException("No world " + words[2]);
                }
                boolean at = words.length > 5;
                join(words[1], world, at ? number(words[3]) : 0.5, at ? number(words[4]) : 64,
                        at ? number(words[5]) : 0.5);
                break;
            }
            case "op":
                player(words[1]).setOp(true);
                out("[" + words[1] + "] is now an operator");
                break;
            case "as":
                dispatchCommand(player(words[1]), playerCommand(line));
                break;
            case "tab":
                out("[" + words[1] + "] completions: "
                        + tabComplete(player(words[1]), playerCommand(line)));
                break;
            case "setblock":
                worlds.get(words.length > 5 ? words[5] : "world").setType((int) number(words[1]),
                        (int) number(words[2]), (int) number(words[3]), material(words[4]));
                break;
            case "place": {
                StandInPlayer player = player(words[1]);
                StandInWorld world = (StandInWorld) player.getWorld();
                Location location = new Location(world, number(words[2]), number(words[3]), number(words[4]));
                world.setType(location.getBlockX(), location.getBlockY(), location.getBlockZ(), material(words[5]));
                // The event's cancellation is not checked, so the block stays set even when a
                // listener cancels it, whereas a real cancelled placement is undone.
                pluginManager.callEvent(new BlockPlaceEvent(world.getBlockAt(location), player));
                break;
            }
            case "drop": {
                StandInPlayer player = player(words[1]);
                StandInWorld world = (StandInWorld) player.getWorld();
                StandInItem item = world.dropItem(new Location(world, number(words[3]), number(words[4]),
                        number(words[5])), material(words[2]));
                // Cancelling the drop event leaves the item lying in the world; on a real server
                // it goes back to the player.
                pluginManager.callEvent(new PlayerDropItemEvent(player, item));
                break;
            }
            case "tp": {
                StandInPlayer player = player(words[1]);
                Location location = new Location(player.getWorld(), number(words[2]), number(words[3]),
                        number(words[4]));
                if (words.length > 8 && words[5].equals("facing")) {
                    Vector eye = location.clone().add(0, StandInPlayer.EYE_HEIGHT, 0).toVector();
                    location.setDirection(new Vector(number(words[6]), number(words[7]), number(words[8]))
                            .subtract(eye));
                }
                // This move fires no PlayerTeleportEvent, which a real teleport would.
                player.teleport(location);
                out("[" + words[1] + "] now at " + location + String.format(" yaw %.1f pitch %.1f",
                        location.getYaw(), location.getPitch()));
                break;
            }
            case "interact":
                if (!fancyNpcs.interact(player(words[1]))) {
                    out("[" + words[1] + "] sees no NPC to click");
                }
                break;
            default:
                dispatchCommand(console, command(line.strip()));
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " has joined");
        }
        return player;
    }

    /**
     * The command in "as <player> <command>" or "tab <player> <partial command>", trailing spaces kept.
     */
    private static String playerCommand(String line) {
        return command(line.stripLeading().split(" +", 3)[2]);
    }

    private static String command(String text) {
        return text.startsWith("/") ? text.substring(1) : text;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    /**
     * java -jar stand-in-server.jar plugin.jar: runs 20 ticks a second and reads console lines
     * from standard input; "wait N" holds the next lines back for N ticks, and "stop" or the end of
     * the input disables the plug-ins and exits.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stand-in-server.jar <plug-in jar>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                StandInServer.class.getClassLoader()));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    input.add(line);
                }
            } catch (IOException e) {
                server.getLogger().warning("Console input failed: " + e.getMessage());
            }
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long resumeAt = 0;
        while (true) {
            long started = System.nanoTime();
            while (server.scheduler.getCurrentTick() >= resumeAt && !input.isEmpty()) {
                String line = input.take();
                String[] words = line.strip().split(" +");
                if (words[0].isEmpty()) {
                    continue;
                }
                server.out("> " + line.strip());
                try {
                    if (words[0].equals("stop")) {
                        server.shutdown();
                        System.exit(0);
                    } else if (words[0].equals("wait")) {
                        resumeAt = server.scheduler.getCurrentTick() + Long.parseLong(words[1]);
                    } else {
                        server.console(line);
                    }
                } catch (RuntimeException e) {
                    server.out("Error: " + e);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - started) / 1_000_000));
        }
    }

    private class ConsoleSender implements CommandSender {

        @Override
        public void sendMessage(String message) {
            out("[console] " + plain(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }
}
