// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * A mutable position in a world, with yaw and pitch in degrees as Minecraft counts them: yaw 0 faces
 * positive z and grows clockwise, pitch 90 faces straight down.
 */
public class Location implements Cloneable {

    /**
     * Without equals or hashCode, locations compare by identity here; Bukkit compares world,
     * coordinates, yaw and pitch.
     */
    private World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return world.getBlockAt(this);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vec) {
        return add(vec.getX(), vec.getY(), vec.getZ());
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    public double distance(Location o) {
        // Two null worlds pass here; Bukkit throws for a null world.
        if (o.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        }
        return toVector().subtract(o.toVector()).length();
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    /**
     * The unit vector this location's yaw and pitch face.
     */
    public Vector getDirection() {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRadians);
        return new Vector(-horizontal * Math.sin(yawRadians), -Math.sin(pitchRadians),
                horizontal * Math.cos(yawRadians));
    }

    /**
     * Sets yaw and pitch to face along the vector.
     */
    public Location setDirection(Vector vector) {
        double horizontal = Math.hypot(vector.getX(), vector.getZ());
        if (horizontal == 0) {
            pitch = vector.getY() > 0 ? -90 : 90;
            return this;
        }
        yaw = (float) ((Math.toDegrees(Math.atan2(-vector.getX(), vector.getZ())) + 360) % 360);
        pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / horizontal));
        return this;
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return String.format("(%.1f, %.1f, %.1f)", x, y, z);
    }
}
