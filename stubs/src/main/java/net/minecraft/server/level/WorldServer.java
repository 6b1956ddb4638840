// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.level;

import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.level.World;
import net.minecraft.world.level.storage.Convertable;

import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;

public class WorldServer extends World {
    private final ChunkProviderServer chunkSource = new ChunkProviderServer();
    public final Convertable.ConversionSession convertable = new Convertable.ConversionSession();

    public WorldServer(CraftWorld world) { super(world); }

    /** The chunk source. */
    public ChunkProviderServer k() { return chunkSource; }

    /** Saves the world. */
    public void a(IProgressUpdate progress, boolean flush, boolean skip) {
    }
}
