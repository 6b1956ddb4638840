// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server's state, shared by both versions' CraftServer: creating one makes it Bukkit's server.
 */
public abstract class Server {
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ItemFactory itemFactory = new ItemFactory();
    private final Spigot spigot = new Spigot();
    public double[] tps = {20.0, 20.0, 20.0};

    protected Server() {
        Bukkit.setServer(this);
    }

    public abstract String getVersion();

    /** The loaded worlds, keyed by lower-case name. */
    protected abstract Map<String, World> worlds();

    protected abstract World newWorld(WorldCreator creator);

    protected abstract Player newPlayer(String name, UUID id, Location location);

    /** Joins a player at the location, as a client logging in would. */
    public Player addPlayer(String name, Location location) {
        Player player = newPlayer(name, UUID.nameUUIDFromBytes(name.getBytes()), location);
        players.put(player.getUniqueId(), player);
        return player;
    }

    public Collection<? extends Player> getOnlinePlayers() { return players.values(); }

    public Player getPlayer(UUID id) { return players.get(id); }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ItemFactory getItemFactory() { return itemFactory; }

    public Logger getLogger() { return Logger.getLogger("Minecraft"); }

    public double[] getTPS() { return tps; }

    public Spigot spigot() { return spigot; }

    public World getWorld(String name) { return worlds().get(name.toLowerCase(Locale.ENGLISH)); }

    public World createWorld(WorldCreator creator) {
        return worlds().computeIfAbsent(creator.name().toLowerCase(Locale.ENGLISH), key -> newWorld(creator));
    }

    public boolean unloadWorld(String name, boolean save) {
        return worlds().remove(name.toLowerCase(Locale.ENGLISH)) != null;
    }

    public class Spigot {
        public double[] getTPS() { return tps; }
    }
}
