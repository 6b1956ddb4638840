// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;

public class PacketPlayOutScoreboardTeam implements Packet {
    public String a;
    public String b;
    public String e;
    public Collection<String> g = new ArrayList<>();
    public int h;
    public int i;
}
