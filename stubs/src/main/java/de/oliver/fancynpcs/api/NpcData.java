// Stand-in for the FancyNpcs plug-in's API (stubs/): the members this plug-in calls, not the real class.
package de.oliver.fancynpcs.api;

import java.util.UUID;

import org.bukkit.Location;

/**
 * What an NPC is and how it behaves; the skin is kept as given and never fetched.
 */
public class NpcData {

    private final String id;
    private final String name;
    private final UUID creator;
    private Location location;
    private String displayName;
    private String skin;
    private boolean showInTab;
    private boolean collidable = true;
    private boolean turnToPlayer;
    private int turnToPlayerDistance = -1;
    private float interactionCooldown;

    public NpcData(String name, UUID creator, Location location) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.creator = creator;
        this.location = location;
        this.displayName = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public NpcData setLocation(Location location) {
        this.location = location;
        return this;
    }

    public NpcData setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public NpcData setSkin(String skin) {
        this.skin = skin;
        return this;
    }

    public NpcData setShowInTab(boolean showInTab) {
        this.showInTab = showInTab;
        return this;
    }

    public NpcData setCollidable(boolean collidable) {
        this.collidable = collidable;
        return this;
    }

    public NpcData setTurnToPlayer(boolean turnToPlayer) {
        this.turnToPlayer = turnToPlayer;
        return this;
    }

    public NpcData setTurnToPlayerDistance(int distance) {
        this.turnToPlayerDistance = distance;
        return this;
    }

    public NpcData setInteractionCooldown(float interactionCooldown) {
        this.interactionCooldown = interactionCooldown;
        return this;
    }

    @Override
    public String toString() {
        return name + " (skin " + skin + ", turns to players within " + turnToPlayerDistance + ": " + turnToPlayer
                + ", in tab: " + showInTab + ", collidable: " + collidable + ")";
    }
}
