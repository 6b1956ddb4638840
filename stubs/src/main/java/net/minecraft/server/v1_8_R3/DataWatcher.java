// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
    public final Entity entity;
    public final Map<Integer, Object> values = new HashMap<>();

    public DataWatcher(Entity entity) { this.entity = entity; }

    public void a(int index, Object value) { values.put(index, value); }
}
