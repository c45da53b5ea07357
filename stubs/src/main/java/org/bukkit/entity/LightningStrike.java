// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
