/*
 * Handles the /herobrine command and its tab completion for senders with the herobrine.admin
 * permission. onCommand passes the first argument to either a status report or a targeted
 * jumpscare. Both read live state from the plugin's HerobrineManager, and the status report also
 * reads the effect scheduler's upcoming spawn times. Every path returns true, so Bukkit never
 * falls back to printing the command's usage text.
 */
package me.ralnotia.herobrine.commands;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.ralnotia.herobrine.Herobrine;
import me.ralnotia.herobrine.npc.HerobrineNPC;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class HerobrineCommand implements CommandExecutor, TabCompleter {

    private final Herobrine plugin;
    /**
     * Completion candidates for the first argument. onCommand compares against the same strings
     * after lower-casing the input, so these must stay lower case.
     */
    private static final List<String> SUBCOMMANDS = List.of("jumpscare", "status");

    public HerobrineCommand(Herobrine plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Tab completion is gated by the same permission, so senders without it get neither help
        // text nor suggestions.
        if (!sender.hasPermission("herobrine.admin")) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage("§7§m-----------§7[ §4Herobrine §7]§m-----------");
            sender.sendMessage("§7/herobrine status §8- §fShow Herobrine status");
            sender.sendMessage("§7/herobrine jumpscare <player> §8- §fSpawn Herobrine");
            sender.sendMessage("§7§m--------------------------------");
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "STATUS" and "Status" both reach
        // handleStatus.
        String subCommand = args[0].toLowerCase();

        if (subCommand.equals("status")) {
            return handleStatus(sender);
        }

        if (subCommand.equals("jumpscare")) {
            return handleJumpscare(sender, args);
        }

        sender.sendMessage("§cUnknown subcommand. Use /herobrine for help.");
        return true;
    }

    /**
     * When inactive, prints only a short notice. Otherwise it reports the summoned world, the NPC
     * count against a displayed maximum of 3, the nearest player to each NPC and any scheduled
     * targets.
     */
    private boolean handleStatus(CommandSender sender) {
        boolean isActive = plugin.getHerobrineManager().isActive();

        sender.sendMessage("§7§m-----------§7[ §4Herobrine Status §7]§m-----------");

        if (!isActive) {
            sender.sendMessage("§cHerobrine is not active.");
            sender.sendMessage("§7Use the ritual to summon him.");
            sender.sendMessage("§7§m--------------------------------");
            return true;
        }

        World summonedWorld = plugin.getHerobrineManager().getSummonedWorld();
        sender.sendMessage("§aHerobrine is active!");
        // A null summoned world is shown as Unknown. It also makes findNearestPlayer return null,
        // so no haunting lines are printed.
        sender.sendMessage("§7World: §f" + (summonedWorld != null ? summonedWorld.getName() : "Unknown"));

        List<HerobrineNPC> activeNPCs = plugin.getHerobrineManager().getActiveNPCs();
        sender.sendMessage("§7Active spawns: §f" + activeNPCs.size() + "§7/§f3");

        if (!activeNPCs.isEmpty()) {
            sender.sendMessage("§7Currently haunting:");
            for (HerobrineNPC npc : activeNPCs) {
                Player nearest = findNearestPlayer(npc, summonedWorld);
                // NPCs with no player in the summoned world are skipped without a message.
                if (nearest != null) {
                    double dist = npc.getLocation().distance(nearest.getLocation());
                    sender.sendMessage("  §8- §f" + nearest.getName() + " §7(" + String.format("%.1f", dist) + "m away)");
                }
            }
        }

        // Show upcoming spawn times
        Map<String, Long> upcomingSpawns = plugin.getEffectScheduler().getUpcomingSpawns();
        if (!upcomingSpawns.isEmpty()) {
            sender.sendMessage("§6Upcoming targets:");
            long currentTime = System.currentTimeMillis();

            for (Map.Entry<String, Long> entry : upcomingSpawns.entrySet()) {
                String playerName = entry.getKey();
                long spawnTime = entry.getValue();
                // Map values are epoch milliseconds. Integer division truncates, so 4999 ms
                // remaining shows as 4s. Anything under 1000 ms becomes 0 and is hidden by the
                // check below, and so are past-due entries.
                long secondsUntil = (spawnTime - currentTime) / 1000;

                if (secondsUntil > 0) {
                    sender.sendMessage("  §8- §f" + playerName + " §7(in §e" + secondsUntil + "s§7)");
                }
            }
        }

        sender.sendMessage("§7§m--------------------------------");
        return true;
    }

    /**
     * Checks run in this order: Herobrine active, a player argument present, that player online,
     * then that player in the summoned world. The first check that fails sends its own message and
     * stops. The world check is skipped when no summoned world is recorded.
     */
    private boolean handleJumpscare(CommandSender sender, String[] args) {
        if (!plugin.getHerobrineManager().isActive()) {
            sender.sendMessage("§cHerobrine is not currently active! Use the ritual to summon him first.");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage("§cUsage: /herobrine jumpscare <player>");
            return true;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null || !target.isOnline()) {
            sender.sendMessage("§cPlayer '" + args[1] + "' is not online!");
            return true;
        }

        World summonedWorld = plugin.getHerobrineManager().getSummonedWorld();
        if (summonedWorld != null && !target.getWorld().equals(summonedWorld)) {
            sender.sendMessage("§cPlayer must be in the world where Herobrine was summoned (" + summonedWorld.getName() + ")!");
            return true;
        }

        plugin.getHerobrineManager().trySpawnHerobrine(target);
        sender.sendMessage("§7Herobrine has been sent to haunt §f" + target.getName() + "§7...");
        plugin.getLogger().info(sender.getName() + " triggered a Herobrine jumpscare for " + target.getName());

        return true;
    }

    /**
     * Scans the world's players linearly and keeps the one at the smallest distance. Starting from
     * Double.MAX_VALUE means the first player is always taken at first. An empty or null world
     * yields null.
     */
    private Player findNearestPlayer(HerobrineNPC npc, World world) {
        if (world == null) return null;

        Player nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (Player player : world.getPlayers()) {
            double dist = npc.getLocation().distance(player.getLocation());
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = player;
            }
        }

        return nearest;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("herobrine.admin")) {
            return List.of();
        }

        // For the first argument, returns subcommands that start with the lower-cased input, so
        // "ju" gives [jumpscare] and an empty string gives both.
        if (args.length == 1) {
            String input = args[0].toLowerCase();
            return SUBCOMMANDS.stream()
                    .filter(sub -> sub.startsWith(input))
                    .collect(Collectors.toList());
        }

        // For the second argument of jumpscare, returns names of online players matched by
        // case-insensitive prefix. Every other position gets an empty list.
        if (args.length == 2 && args[0].equalsIgnoreCase("jumpscare")) {
            String input = args[1].toLowerCase();
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(input))
                    .collect(Collectors.toList());
        }

        return List.of();
    }
}
