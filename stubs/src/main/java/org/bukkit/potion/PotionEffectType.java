// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.potion;

public abstract class PotionEffectType {

    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS") { };
    public static final PotionEffectType NAUSEA = new PotionEffectType("NAUSEA") { };
    public static final PotionEffectType SLOWNESS = new PotionEffectType("SLOWNESS") { };

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
