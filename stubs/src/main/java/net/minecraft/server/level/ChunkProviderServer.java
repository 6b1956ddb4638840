// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.level;

public class ChunkProviderServer {
    public boolean closed;
    public boolean saved;

    public void close(boolean save) {
        closed = true;
        saved = save;
    }
}
