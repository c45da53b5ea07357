// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * An item stack lying in the world.
 */
public interface Item extends Entity {

    ItemStack getItemStack();
}
