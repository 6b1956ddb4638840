/*
 * Builds a server with one world and a player at (0, 64, 0), then enables an anonymous plugin
 * whose onEnable installs the 1.19.2 compatibility implementation and sends that player a title
 * and an action bar. Afterwards it reads what the player entity recorded and prints it, so the
 * printed values depend on onEnable having run during enablePlugin.
 */
package net.raldenix.compatibility.example;

import net.kyori.adventure.text.TextComponent;
import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.v1_19_2.Compatibility1_19_2;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Does the host's part on the stand-in 1.19.2 server: a world, a player and a plugin that uses the
 * library, then prints what the player was shown.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) {
        CraftServer server = new CraftServer();
        World world = server.createWorld(new WorldCreator("world"));
        Player player = server.addPlayer("Alex", new Location(world, 0, 64, 0));

        server.getPluginManager().enablePlugin(new JavaPlugin() {
            @Override
            public void onEnable() {
                // The instance must be set before the getInstance calls below, which use it.
                CompatibilityApi.setInstance(new Compatibility1_19_2());
                CompatibilityApi.getInstance().getPlayerCompatibility().sendTitle(player, 10, 40, 10, "&6Welcome", "&7" + player.getName());
                CompatibilityApi.getInstance().getPlayerCompatibility().sendActionbar(player, "&aYou have &e3 &anew messages");
            }
        });

        // This cast assumes the player from addPlayer is a CraftEntityBase; otherwise it throws
        // ClassCastException.
        CraftEntityBase shown = (CraftEntityBase) player;
        // These casts assume the recorded components are text components; any other kind throws
        // ClassCastException.
        System.out.println("Title:      " + ((TextComponent) shown.title.title()).content());
        System.out.println("Subtitle:   " + ((TextComponent) shown.title.subtitle()).content());
        System.out.println("Stay:       " + shown.title.times().stay().toMillis() + " ms");
        System.out.println("Action bar: " + ((TextComponent) shown.actionBar).content());
    }
}
