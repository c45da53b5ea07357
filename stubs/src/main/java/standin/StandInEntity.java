// Stand-in for the Paper server (stubs/): an entity of the stand-in world, not the real server's.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {

    protected final StandInServer server;
    protected Location location;
    protected boolean valid = true;
    private final UUID uniqueId = UUID.randomUUID();

    public StandInEntity(StandInServer server, Location location) {
        this.server = server;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void remove() {
        valid = false;
    }

    /**
     * Prints the push; the stand-in moves nothing by itself.
     */
    @Override
    public void setVelocity(Vector velocity) {
        server.out("[" + this + "] velocity " + velocity);
    }

    /**
     * Unlike Bukkit's teleport, this returns nothing and fires no teleport event.
     */
    public void teleport(Location location) {
        this.location = location.clone();
    }
}
