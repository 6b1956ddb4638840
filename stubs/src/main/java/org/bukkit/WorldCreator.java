// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import net.kyori.adventure.util.TriState;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private World.Environment environment = World.Environment.NORMAL;

    public WorldCreator(String name) { this.name = name; }

    public String name() { return name; }

    public World.Environment environment() { return environment; }

    public WorldCreator environment(World.Environment env) { this.environment = env; return this; }

    public WorldCreator generator(ChunkGenerator generator) { return this; }

    public WorldCreator keepSpawnLoaded(TriState keep) { return this; }
}
