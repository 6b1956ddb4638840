// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class Item {
    private static final Map<Integer, Item> ITEMS = new HashMap<>();

    private int maxStackSize = 64;

    public static Item getById(int id) { return ITEMS.computeIfAbsent(id, key -> new Item()); }

    public int getMaxStackSize() { return maxStackSize; }
}
