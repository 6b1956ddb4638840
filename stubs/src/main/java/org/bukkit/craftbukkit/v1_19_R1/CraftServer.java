// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** A Paper 1.19.2 server: creating one makes it Bukkit's server. */
public class CraftServer extends Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final MinecraftServer console = new MinecraftServer();

    /**
     * A fixed string, where Paper builds it from its own build and the Minecraft version.
     */
    @Override
    public String getVersion() { return "git-Paper-stand-in (MC: 1.19.2)"; }

    @Override
    protected Map<String, World> worlds() { return worlds; }

    @Override
    protected World newWorld(WorldCreator creator) {
        CraftWorld world = new CraftWorld(creator);
        console.levels.add(world.getHandle());
        return world;
    }

    @Override
    protected Player newPlayer(String name, UUID id, Location location) {
        EntityPlayer handle = new EntityPlayer(((CraftWorld) location.getWorld()).getHandle(), new GameProfile(id, name));
        CraftPlayer player = (CraftPlayer) handle.getBukkitEntity();
        player.profile = new PlayerProfile(id, name);
        player.setLocation(location.clone());
        location.getWorld().entities.add(player);
        return player;
    }
}
