package me.ralnotia.herobrine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.oliver.fancynpcs.api.Npc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Loads the plug-in from the test classpath into the stand-in server, as its start does with the
 * jar, and plays the players' part through the stand-in's console lines.
 */
abstract class PluginOnStandInServer {

    /**
     * A fresh folder for each test, so no server state is carried over.
     */
    @TempDir
    File folder;

    final List<String> lines = new ArrayList<>();
    StandInServer server;
    JavaPlugin plugin;
    StandInWorld world;
    StandInPlayer steve;

    @BeforeEach
    void start() throws Exception {
        start(server -> { });
    }

    void start(Consumer<StandInServer> beforeEnable) throws Exception {
        server = new StandInServer(folder);
        // Output is gathered before the plug-in loads, so enable-time lines such as the bStats
        // warning are kept.
        server.setOutput(lines::add);
        // Runs before the plug-in enables, so the plug-in finds the server as changed.
        beforeEnable.accept(server);
        plugin = server.loadPlugin(getClass().getClassLoader());
        world = server.getWorld("world");
        // Steve is an operator, so permission checks and tab completion let him through.
        console("join Steve world 0.5 64 0.5", "op Steve");
        steve = (StandInPlayer) server.getPlayer("Steve");
    }

    @AfterEach
    void stop() {
        server.shutdown();
    }

    void console(String... commands) {
        for (String command : commands) {
            server.console(command);
        }
    }

    /**
     * What the console was told while running the command, colour codes left out.
     */
    List<String> consoleSays(String command) {
        // Lines already logged are left out, so only this command's output is returned.
        int from = lines.size();
        console(command);
        // Only lines meant for the console, with their "[console] " prefix cut off.
        return lines.subList(from, lines.size()).stream().filter(line -> line.startsWith("[console] "))
                .map(line -> line.substring("[console] ".length())).collect(Collectors.toList());
    }

    boolean printed(String text) {
        // Substring match over everything logged since the start or the last lines.clear().
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Netherrack at (x, 64, z) on 3×3 gold blocks, a redstone torch on each side.
     */
    void buildAltar(int x, int z) {
        // Gold at y 63, one below the netherrack and torches at y 64.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                console("setblock " + (x + dx) + " 63 " + (z + dz) + " GOLD_BLOCK");
            }
        }
        console("setblock " + x + " 64 " + z + " NETHERRACK", "setblock " + (x + 1) + " 64 " + z + " REDSTONE_TORCH",
                "setblock " + (x - 1) + " 64 " + z + " REDSTONE_TORCH",
                "setblock " + x + " 64 " + (z + 1) + " REDSTONE_TORCH",
                "setblock " + x + " 64 " + (z - 1) + " REDSTONE_TORCH");
    }

    /**
     * Steve throws the item onto the netherrack at (x, 64, z); the plug-in checks it a second later.
     */
    void dropOnAltar(String item, int x, int z) {
        // Dropped from y 70 above the block's centre.
        console("drop Steve " + item + " " + (x + 0.5) + " 70 " + (z + 0.5));
        // Twenty ticks is the second the plug-in waits before checking the item.
        server.tick(20);
    }

    void summon() {
        buildAltar(10, 10);
        dropOnAltar("CRYING_OBSIDIAN", 10, 10);
        // The daylight cycle being off shows the summon worked.
        assertEquals("false", world.getGameRuleValue("doDaylightCycle"));
    }

    List<Npc> npcsShownToSteve() {
        return server.getFancyNpcs().shownTo(steve);
    }

    /**
     * Runs /herobrine jumpscare Steve and returns the NPC it showed him.
     */
    Npc jumpscare() {
        List<Npc> before = npcsShownToSteve();
        console("herobrine jumpscare Steve");
        List<Npc> shown = npcsShownToSteve();
        shown.removeAll(before);
        // Exactly one new NPC, or the caller would get the wrong one.
        assertEquals(1, shown.size(), "one new NPC");
        return shown.get(0);
    }

    /**
     * Moves Steve to (x, 64, z), his eyes on the point; "away" turns him to face from it instead.
     */
    void teleportSteve(double x, double z, Location point, boolean away) {
        double sign = away ? -1 : 1;
        // 1.62 is a standing player's eye height.
        Location eyes = new Location(world, x, 64 + 1.62, z);
        // Locale.ROOT keeps a dot as the decimal mark; away mirrors the point through Steve, so
        // from x 0 a point at 3 is faced as -3.
        console(String.format(Locale.ROOT, "tp Steve %f 64 %f facing %f %f %f", x, z,
                x + sign * (point.getX() - x), eyes.getY() + sign * (point.getY() - eyes.getY()),
                z + sign * (point.getZ() - z)));
    }

    static Location head(Npc npc) {
        // Cloned because add changes the location in place; one block up is the head.
        return npc.getData().getLocation().clone().add(0, 1, 0);
    }

    /**
     * Ticks until the scheduler has picked Steve for a group spawn and status lists him as an upcoming
     * target; it rolls every 200 ticks with a 15% chance.
     */
    List<String> awaitUpcomingTarget() {
        // Up to 200 rolls, 40,000 ticks; at 15% each, all failing has odds of about 0.85^200, near
        // 8e-15.
        for (int roll = 0; roll < 200; roll++) {
            server.tick(200);
            List<String> status = consoleSays("herobrine status");
            if (status.contains("Upcoming targets:")) {
                return status;
            }
        }
        throw new AssertionError("no group spawn was scheduled");
    }
}
