// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * An item is about to merge into another; cancelled, both stay.
 */
public class ItemMergeEvent extends Event implements Cancellable {

    private final Item item;
    private boolean cancelled;

    public ItemMergeEvent(Item item) {
        this.item = item;
    }

    /**
     * The item that would be merged away.
     */
    public Item getEntity() {
        return item;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
