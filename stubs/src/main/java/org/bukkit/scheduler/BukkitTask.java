// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
