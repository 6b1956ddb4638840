// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import java.io.Serializable;

public final class Color implements Serializable {
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int red, int green, int blue) { return new Color(red << 16 | green << 8 | blue); }

    public int asRGB() { return rgb; }
}
