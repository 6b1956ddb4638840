package net.raldenix.compatibility.v1_8.misc;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.inventory.ItemStack;

public final class ItemNames {

    private ItemNames() {
    }

    /**
     * Returns the display name of the item's material type: the material name in title case, e.g.
     * DIAMOND_SWORD gives "Diamond Sword".
     */
    public static String lookup(ItemStack stack) {
        final String[] split = stack.getType().name().toLowerCase(Locale.ROOT).split("_");

        return StringUtils.join(Arrays.stream(split).map(StringUtils::capitalize).collect(Collectors.toList()), " ");
    }
}
