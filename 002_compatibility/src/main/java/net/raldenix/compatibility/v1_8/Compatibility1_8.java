/*
 * Supplies the Minecraft 1.8 implementations behind the CompatibilityApi facade. Each field holds
 * one 1.8 helper that is built when this object is constructed, and each getter returns that same
 * instance. Callers going through the API therefore share one helper per area for as long as this
 * object lives. getTPS is the only method that does work of its own: it asks the Spigot server
 * extension for its ticks-per-second figures on every call.
 */
package net.raldenix.compatibility.v1_8;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.block.BlockCompatibility;
import net.raldenix.compatibility.crafti.NickHandler;
import net.raldenix.compatibility.entity.EntityCompatibility;
import net.raldenix.compatibility.entity.HologramCompatibility;
import net.raldenix.compatibility.entity.PlayerCompatibility;
import net.raldenix.compatibility.item.ItemCompatibility;
import net.raldenix.compatibility.v1_8.block.BlockCompatibility1_8;
import net.raldenix.compatibility.v1_8.crafti.NickHandler1_8;
import net.raldenix.compatibility.v1_8.entity.EntityCompatibility1_8;
import net.raldenix.compatibility.v1_8.entity.HologramCompatibility1_8;
import net.raldenix.compatibility.v1_8.entity.PlayerCompatibility1_8;
import net.raldenix.compatibility.v1_8.item.ItemCompatibility1_8;
import net.raldenix.compatibility.v1_8.world.WorldCompatibility1_8;
import net.raldenix.compatibility.world.WorldCompatibility;

import org.bukkit.Bukkit;

public class Compatibility1_8 extends CompatibilityApi{
    /**
     * Final and created eagerly, so no getter can return null and no helper is rebuilt or swapped
     * later.
     */
    private final PlayerCompatibility playerCompatibility = new PlayerCompatibility1_8();
    private final EntityCompatibility entityCompatibility = new EntityCompatibility1_8();
    private final ItemCompatibility itemCompatibility = new ItemCompatibility1_8();
    private final HologramCompatibility hologramCompatibility = new HologramCompatibility1_8();
    private final NickHandler nickHandler = new NickHandler1_8();
    private final BlockCompatibility blockCompatibility = new BlockCompatibility1_8();
    private final WorldCompatibility worldCompatibility = new WorldCompatibility1_8();

    /**
     * Nothing is cached here; each call returns whatever array Spigot reports at that moment.
     */
    public double[] getTPS() {
        return Bukkit.getServer().spigot().getTPS();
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
