// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit;

/**
 * The materials this plug-in names, plus STONE for the stand-in's ground.
 */
public enum Material {
    /**
     * Only these constants exist, each with a fixed solid flag, unlike Bukkit's Material, which
     * lists every block and item.
     */
    ACACIA_LEAVES(true),
    AIR(false),
    AZALEA_LEAVES(true),
    BAMBOO(true),
    BARRIER(true),
    BEETROOTS(false),
    BIRCH_LEAVES(true),
    BLACK_STAINED_GLASS(true),
    BLACK_STAINED_GLASS_PANE(true),
    BLUE_ICE(true),
    BLUE_STAINED_GLASS(true),
    BLUE_STAINED_GLASS_PANE(true),
    BROWN_STAINED_GLASS(true),
    BROWN_STAINED_GLASS_PANE(true),
    CACTUS(true),
    CARROTS(false),
    CAVE_AIR(false),
    CHERRY_LEAVES(true),
    COBWEB(false),
    CRYING_OBSIDIAN(true),
    CYAN_STAINED_GLASS(true),
    CYAN_STAINED_GLASS_PANE(true),
    DARK_OAK_LEAVES(true),
    DEAD_BUSH(false),
    DIAMOND(false),
    DIAMOND_BLOCK(true),
    FERN(false),
    FLOWERING_AZALEA_LEAVES(true),
    FROSTED_ICE(true),
    GLASS(true),
    GLASS_PANE(true),
    GOLD_BLOCK(true),
    GRAY_STAINED_GLASS(true),
    GRAY_STAINED_GLASS_PANE(true),
    GREEN_STAINED_GLASS(true),
    GREEN_STAINED_GLASS_PANE(true),
    ICE(true),
    JUNGLE_LEAVES(true),
    KELP(false),
    KELP_PLANT(false),
    LADDER(true),
    LARGE_FERN(false),
    LIGHT(false),
    LIGHT_BLUE_STAINED_GLASS(true),
    LIGHT_BLUE_STAINED_GLASS_PANE(true),
    LIGHT_GRAY_STAINED_GLASS(true),
    LIGHT_GRAY_STAINED_GLASS_PANE(true),
    LIME_STAINED_GLASS(true),
    LIME_STAINED_GLASS_PANE(true),
    MAGENTA_STAINED_GLASS(true),
    MAGENTA_STAINED_GLASS_PANE(true),
    MANGROVE_LEAVES(true),
    NETHERRACK(true),
    OAK_LEAVES(true),
    ORANGE_STAINED_GLASS(true),
    ORANGE_STAINED_GLASS_PANE(true),
    PACKED_ICE(true),
    PINK_STAINED_GLASS(true),
    PINK_STAINED_GLASS_PANE(true),
    POTATOES(false),
    PURPLE_STAINED_GLASS(true),
    PURPLE_STAINED_GLASS_PANE(true),
    REDSTONE_TORCH(false),
    REDSTONE_WALL_TORCH(false),
    RED_STAINED_GLASS(true),
    RED_STAINED_GLASS_PANE(true),
    SCAFFOLDING(true),
    SEAGRASS(false),
    SHORT_GRASS(false),
    SPRUCE_LEAVES(true),
    STONE(true),
    STRUCTURE_VOID(false),
    SUGAR_CANE(false),
    SWEET_BERRY_BUSH(false),
    TALL_GRASS(false),
    TALL_SEAGRASS(false),
    TINTED_GLASS(true),
    VINE(false),
    VOID_AIR(false),
    WATER(false),
    WHEAT(false),
    WHITE_STAINED_GLASS(true),
    WHITE_STAINED_GLASS_PANE(true),
    YELLOW_STAINED_GLASS(true),
    YELLOW_STAINED_GLASS_PANE(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    /**
     * Whether the material is a block that can be stood and built on.
     */
    public boolean isSolid() {
        return solid;
    }
}
