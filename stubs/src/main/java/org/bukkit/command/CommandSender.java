// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
