// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit;

public enum Particle {
    ASH,
    CAMPFIRE_COSY_SMOKE,
    CLOUD,
    DUST,
    ENCHANT,
    END_ROD,
    LARGE_SMOKE,
    PORTAL,
    SCULK_CHARGE_POP,
    SCULK_SOUL,
    SMOKE,
    SOUL,
    SOUL_FIRE_FLAME,
    TOTEM_OF_UNDYING,
    WHITE_ASH;

    /**
     * The colour and size of a DUST particle.
     */
    public static class DustOptions {

        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return color + " size " + size;
        }
    }
}
