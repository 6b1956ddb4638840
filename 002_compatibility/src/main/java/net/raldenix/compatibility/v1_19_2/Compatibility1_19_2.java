/*
 * Gives the plugin one entry point for this server version. It builds one helper each for players,
 * entities, items, holograms, nicknames, blocks and worlds when constructed, and its getters hand
 * out those same instances, so all callers share each helper's state. It also turns '&' color
 * codes, including '&#rrggbb' hex codes, into chat colors, can block hand-swapping for every
 * player, and reads the server's tick rate.
 */
package net.raldenix.compatibility.v1_19_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.block.BlockCompatibility;
import net.raldenix.compatibility.crafti.NickHandler;
import net.raldenix.compatibility.entity.EntityCompatibility;
import net.raldenix.compatibility.entity.HologramCompatibility;
import net.raldenix.compatibility.entity.PlayerCompatibility;
import net.raldenix.compatibility.item.ItemCompatibility;
import net.raldenix.compatibility.v1_19_2.block.BlockCompatibility1_19_2;
import net.raldenix.compatibility.v1_19_2.crafti.NickHandler1_19;
import net.raldenix.compatibility.v1_19_2.entity.EntityCompatibility1_19_2;
import net.raldenix.compatibility.v1_19_2.entity.HologramCompatibility1_19_2;
import net.raldenix.compatibility.v1_19_2.entity.PlayerCompatibility1_19_2;
import net.raldenix.compatibility.v1_19_2.items.ItemCompatibility1_19_2;
import net.raldenix.compatibility.v1_19_2.world.WorldCompatibility1_19_2;
import net.raldenix.compatibility.world.WorldCompatibility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Compatibility1_19_2 extends CompatibilityApi {
    /**
     * Created once per object of this class and never replaced, so each getter always returns the
     * same instance.
     */
    private final PlayerCompatibility playerCompatibility = new PlayerCompatibility1_19_2();
    private final EntityCompatibility entityCompatibility = new EntityCompatibility1_19_2();
    private final ItemCompatibility itemCompatibility = new ItemCompatibility1_19_2();
    private final HologramCompatibility hologramCompatibility = new HologramCompatibility1_19_2();
    private final NickHandler nickHandler = new NickHandler1_19();
    private final BlockCompatibility blockCompatibility = new BlockCompatibility1_19_2();
    private final WorldCompatibility worldCompatibility = new WorldCompatibility1_19_2();

    /**
     * Matches "&#" plus six hex digits. Group 1 keeps the "#", so "&#ff8800" hands "#ff8800" to
     * bungee ChatColor.of, and text such as "&#banana" is left as it is.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("&(#[0-9a-fA-F]{6})");

    @Override

    public String color(String message) {
        // Legacy codes go first. '#' is not a legacy code character, so '&#ff8800' comes through
        // this step untouched and is still there for the hex pass below.
        message = ChatColor.translateAlternateColorCodes('&', message);

        Matcher matcher = HEX_PATTERN.matcher(message);
        StringBuffer buffer = new StringBuffer();
        // Text between matches is copied as it is, and each match becomes bungee's hex color
        // string.
        while (matcher.find()) {
            matcher.appendReplacement(buffer, net.md_5.bungee.api.ChatColor.of(matcher.group(1)).toString());
        }
        // appendTail adds what follows the last match; with no match the result is the translated
        // message unchanged.
        return matcher.appendTail(buffer).toString();
    }

    /**
     * Each call registers another listener that cancels every hand swap for the plugin's lifetime;
     * nothing here unregisters it.
     */
    public void disableOffhand(JavaPlugin plugin) {
        plugin.getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void offHandSwitch(PlayerSwapHandItemsEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
    }

    public double[] getTPS() {
        // Paper's recent ticks-per-second averages, returned as given.
        return Bukkit.getTPS();
    }

    @Override
    public PlayerCompatibility getPlayerCompatibility() {
        return playerCompatibility;
    }

    public EntityCompatibility getEntityCompatibility() {
        return entityCompatibility;
    }

    public ItemCompatibility getItemCompatibility() {
        return itemCompatibility;
    }

    public HologramCompatibility getHologramCompatibility() {
        return hologramCompatibility;
    }

    public NickHandler getNickHandler() {
        return nickHandler;
    }

    public BlockCompatibility getBlockCompatibility() {
        return blockCompatibility;
    }

    public WorldCompatibility getWorldCompatibility() {
        return worldCompatibility;
    }
}
