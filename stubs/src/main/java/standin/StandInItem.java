// Stand-in for the Paper server (stubs/): an item lying in the stand-in world, not the real server's.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Paper's, these items never despawn or fall.
 */
public class StandInItem extends StandInEntity implements Item {

    private final ItemStack itemStack;

    public StandInItem(StandInServer server, Location location, ItemStack itemStack) {
        super(server, location);
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public void remove() {
        if (valid) {
            super.remove();
            server.out("[" + location.getWorld().getName() + "] item " + this + " removed");
        }
    }

    @Override
    public String toString() {
        return itemStack.getAmount() + " " + itemStack.getType() + " at " + location;
    }
}
