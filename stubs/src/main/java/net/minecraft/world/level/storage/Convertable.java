// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.level.storage;

public class Convertable {
    public static class ConversionSession {
        public boolean closed;

        public void close() { closed = true; }
    }
}
