// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit;

public final class Color {

    public static final Color WHITE = fromRGB(255, 255, 255);
    public static final Color GRAY = fromRGB(128, 128, 128);
    public static final Color MAROON = fromRGB(128, 0, 0);
    public static final Color YELLOW = fromRGB(255, 255, 0);

    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Takes any int; Bukkit throws outside 0–255.
     */
    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    @Override
    public String toString() {
        return "Color[" + red + "," + green + "," + blue + "]";
    }
}
