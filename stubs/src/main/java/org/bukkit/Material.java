// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.CraftBlockData;

/**
 * The materials of both versions: each is marked as existing on 1.8 only (L), 1.19 only (M) or both (B),
 * and getMaterial answers for the running server's version, as XSeries expects.
 */
public enum Material {
    AIR(0, 'B'), STONE(1, 'B'), SAND(12, 'B'), GRAVEL(13, 'B'), GLASS(20, 'B'), WOOL(35, 'L'), WATER(8, 'B', 'W'),
    CHEST(54, 'B', 'D'), ENDER_CHEST(130, 'B', 'D'), FURNACE(61, 'B', 'D'), SKULL(144, 'L'), PLAYER_HEAD(-1, 'M'),
    DIAMOND(264, 'B'), DIAMOND_SWORD(276, 'B', ' ', 1561), ENDER_PEARL(368, 'B'), POTION(373, 'B'),
    SPLASH_POTION(-1, 'M'), SKULL_ITEM(397, 'L'), WRITTEN_BOOK(387, 'B'), LEATHER_CHESTPLATE(299, 'B', ' ', 80);

    private final int id;
    private final char versions;
    private final char shape;
    private final short maxDurability;

    Material(int id, char versions) { this(id, versions, ' ', 0); }

    Material(int id, char versions, char shape) { this(id, versions, shape, 0); }

    Material(int id, char versions, char shape, int maxDurability) {
        this.id = id;
        this.versions = versions;
        this.shape = shape;
        this.maxDurability = (short) maxDurability;
    }

    public static Material getMaterial(String name) {
        boolean legacy = Bukkit.getServer() != null && Bukkit.getVersion().contains("MC: 1.8");
        for (Material material : values()) {
            if (material.name().equals(name) && material.versions != (legacy ? 'M' : 'L')) {
                return material;
            }
        }
        return null;
    }

    public int getId() { return id; }

    public short getMaxDurability() { return maxDurability; }

    public BlockData createBlockData() {
        return shape == 'W' ? new CraftBlockData.Levelled(this)
                : shape == 'D' ? new CraftBlockData.Directional(this) : new CraftBlockData(this);
    }
}
