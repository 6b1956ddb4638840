// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }

    /**
     * Replaces any server already set without complaint, whereas Bukkit throws when a server is
     * set twice.
     */
    public static void setServer(Server newServer) { server = newServer; }

    public static String getVersion() { return server.getVersion(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static double[] getTPS() { return server.getTPS(); }

    /**
     * Builds the profile here without the server, whereas Paper asks the server to create it.
     */
    public static PlayerProfile createProfile(UUID id) { return new PlayerProfile(id, null); }

    public static PlayerProfile createProfile(UUID id, String name) { return new PlayerProfile(id, name); }

    public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }

    public static boolean unloadWorld(String name, boolean save) { return server.unloadWorld(name, save); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static Logger getLogger() { return server.getLogger(); }

    public static ItemFactory getItemFactory() { return server.getItemFactory(); }
}
