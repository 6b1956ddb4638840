// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.network.protocol.Packet;

/** A team with its name-tag visibility and collision rule; j holds its members. */
public class PacketPlayOutScoreboardTeam implements Packet<Object> {
    public final String name;
    public final String nameTagVisibility;
    public final String collisionRule;
    public Collection<String> j;

    public PacketPlayOutScoreboardTeam(String name, String nameTagVisibility, String collisionRule, Collection<String> players) {
        this.name = name;
        this.nameTagVisibility = nameTagVisibility;
        this.collisionRule = collisionRule;
        this.j = new ArrayList<>(players);
    }
}
