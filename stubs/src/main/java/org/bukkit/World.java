// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;

/**
 * A world's state, shared by both versions' CraftWorld: its blocks, entities, and what was played in it
 * (block actions, entity effects as [entity id, status], sounds).
 */
public abstract class World {
    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<List<Object>> blockActions = new ArrayList<>();
    public final List<int[]> entityEffects = new ArrayList<>();
    public final List<Object> sounds = new ArrayList<>();

    protected World(WorldCreator creator) {
        this.name = creator.name();
        this.environment = creator.environment();
    }

    /** Creates the server's own entity of the given Bukkit type. */
    protected abstract CraftEntityBase newEntity(Class<?> type);

    protected Block newBlock(int x, int y, int z) { return new Block(this, x, y, z); }

    public String getName() { return name; }

    public Environment getEnvironment() { return environment; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> newBlock(x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        CraftEntityBase entity = newEntity(type);
        entity.setLocation(location.clone());
        entities.add(entity);
        return type.cast(entity);
    }

    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        FallingBlock block = spawn(location, FallingBlock.class);
        ((CraftEntityBase) block).material = material;
        ((CraftEntityBase) block).data = data;
        return block;
    }

    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        FallingBlock block = spawn(location, FallingBlock.class);
        ((CraftEntityBase) block).material = data.getMaterial();
        ((CraftEntityBase) block).blockData = data;
        return block;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public enum Environment {
        NORMAL, NETHER
    }
}
