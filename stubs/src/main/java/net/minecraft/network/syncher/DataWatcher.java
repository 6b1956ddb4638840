// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

/** An entity's synced data: its custom name, visibility and the other flags its Bukkit entity keeps. */
public class DataWatcher {
    public final Entity entity;

    public DataWatcher(Entity entity) { this.entity = entity; }
}
