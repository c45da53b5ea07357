// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * A command declared in a plug-in's plugin.yml, run through the executor and completer it sets.
 */
public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(Plugin owner) {
        this.owningPlugin = owner;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Runs the executor with no enabled or permission check, unlike Bukkit.
        return executor.onCommand(sender, this, commandLabel, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
