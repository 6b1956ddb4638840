/*
 * Shared setup for server-backed tests. A subclass's @BeforeAll calls start with a server, a
 * library implementation and a way to reach each player's network channel, and every test then
 * gets a freshly joined player. sent drains what a player's channel has written, and types reduces
 * packets to their classes so that order can be checked. Every field except player is static, so
 * state set in one test carries into the next.
 */
package net.raldenix.compatibility;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.raldenix.compatibility.entity.EntityCompatibility;
import net.raldenix.compatibility.entity.PlayerCompatibility;
import net.raldenix.compatibility.item.ItemCompatibility;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;

/**
 * A plugin on a stand-in server: its world, a fresh player for each test, and what that player was
 * sent or shown.
 */
public abstract class StandInServerTest {

    protected static Server server;
    protected static World world;
    protected static final JavaPlugin plugin = new JavaPlugin() {
    };
    protected static CompatibilityApi api;
    /**
     * Never reset, so names stay unique across the whole run; e.g. the first test's player is
     * Player0 and the next is Player1, and tests also append it to their own joined names.
     */
    protected static int players;
    /**
     * Set by start, so sent fails with NullPointerException if start has not run first.
     */
    private static Function<Player, EmbeddedChannel> connection;
    protected Player player;

    /** Starts the server with a world and sets the library's instance, as a plugin's onEnable does. */
    protected static void start(Server newServer, CompatibilityApi compatibility, Function<Player, EmbeddedChannel> channel) {
        server = newServer;
        world = server.createWorld(new WorldCreator("world"));
        // The instance is read back, so api holds whatever CompatibilityApi hands out to the
        // library's own code.
        CompatibilityApi.setInstance(compatibility);
        api = CompatibilityApi.getInstance();
        connection = channel;
    }

    @BeforeEach
    void join() {
        player = join("Player" + players++);
    }

    protected static Player join(String name) {
        return server.addPlayer(name, new Location(world, 0, 64, 0));
    }

    protected static PlayerCompatibility players() { return api.getPlayerCompatibility(); }

    protected static EntityCompatibility entities() { return api.getEntityCompatibility(); }

    protected static ItemCompatibility items() { return api.getItemCompatibility(); }

    protected static CraftEntityBase shown(Player player) { return (CraftEntityBase) player; }

    /** The packets that left the player's connection since the last call. */
    protected static List<Object> sent(Player player) {
        EmbeddedChannel channel = connection.apply(player);
        List<Object> packets = new ArrayList<>();
        // readOutbound removes each packet it returns and gives null once the queue is empty, so a
        // later call sees only packets written since.
        for (Object packet; (packet = channel.readOutbound()) != null; ) {
            packets.add(packet);
        }
        return packets;
    }

    protected static List<Class<?>> types(List<Object> packets) {
        return packets.stream().map(Object::getClass).collect(Collectors.toList());
    }
}
