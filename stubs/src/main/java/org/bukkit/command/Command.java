// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.command;

public abstract class Command {

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
