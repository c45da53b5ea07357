package me.ralnotia.herobrine.utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * A utility class for detecting whether a specific ritual structure is present in the world.
 * The ritual structure consists of a netherrack block at the center, a 3x3 gold block base below it,
 * and redstone torches positioned in each of the four cardinal directions (north, south, east, west)
 * at the same height as the netherrack block.
 */
public class RitualDetector {

    /**
     * Checks if a valid ritual structure exists at the specified center location.
     *
     * @param center The central netherrack block location of the ritual.
     * @return {@code true} if the ritual structure is valid, {@code false} otherwise.
     * <p>
     * The ritual structure requires:
     * - A netherrack block at the center.
     * - A 3x3 base of gold blocks directly beneath the netherrack block.
     * - Redstone torches placed in the four cardinal directions at the same height as the netherrack block.
     * </p>
     */
    public static boolean isValidRitualStructure(Location center) {
        // center must have a non-null world; the block lookups below use it directly.
        World world = center.getWorld();

        // Check the center block: Netherrack
        Block centerBlock = world.getBlockAt(center);
        if (centerBlock.getType() != Material.NETHERRACK) {
            return false; // Center block is not netherrack
        }

        // Check the base: 3x3 gold block base below the center
        Location goldBaseCenter = center.clone().subtract(0, 1, 0); // One block below netherrack
        // Returns on the first wrong block, so a partial base fails without checking the rest.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // clone() is needed because Location.add mutates in place; without it every pass
                // would shift goldBaseCenter and the grid would drift. Offsets -1..1 on x and z
                // give the nine blocks, e.g. center (10,64,20) checks x 9..11, z 19..21 at y 63.
                Location checkLoc = goldBaseCenter.clone().add(x, 0, z);
                if (world.getBlockAt(checkLoc).getType() != Material.GOLD_BLOCK) {
                    return false; // Missing gold block in the base
                }
            }
        }

        // Check the four cardinal torches: North, South, East, West
        // North
        if (!hasRedstoneTorch(world, center, BlockFace.NORTH)) {
            return false;
        }
        // South
        if (!hasRedstoneTorch(world, center, BlockFace.SOUTH)) {
            return false;
        }
        // East
        if (!hasRedstoneTorch(world, center, BlockFace.EAST)) {
            return false;
        }
        // West
        if (!hasRedstoneTorch(world, center, BlockFace.WEST)) {
            return false;
        }

        // All checks passed
        return true;
    }

    /**
     * Checks if there is a redstone torch in the specified cardinal direction relative to the center location.
     *
     * @param world     The world in which to check.
     * @param center    The central netherrack block location.
     * @param direction The cardinal direction in which to check for the torch.
     * @return {@code true} if a redstone torch is present in the specified direction, {@code false} otherwise.
     */
    private static boolean hasRedstoneTorch(World world, Location center, BlockFace direction) {
        // Cloned so the caller's center Location is not shifted by the add below.
        Location torchLoc = center.clone();
        switch (direction) {
            case NORTH:
                // In Minecraft north is negative z and south is positive z, so a torch north of
                // (10,64,20) must sit at (10,64,19).
                torchLoc.add(0, 0, -1);
                break;
            case SOUTH:
                torchLoc.add(0, 0, 1);
                break;
            case EAST:
                torchLoc.add(1, 0, 0);
                break;
            case WEST:
                torchLoc.add(-1, 0, 0);
                break;
            default:
                // Only the four cardinal faces are accepted; UP, DOWN or diagonal faces always
                // fail the ritual.
                return false; // Invalid direction
        }
        Block torchBlock = world.getBlockAt(torchLoc);
        Material type = torchBlock.getType();
        // Both materials count because a torch placed against a block face becomes
        // REDSTONE_WALL_TORCH; lit state is not checked, so an unlit torch also passes.
        return type == Material.REDSTONE_TORCH || type == Material.REDSTONE_WALL_TORCH;
    }
}
