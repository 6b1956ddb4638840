// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) { this.text = text; }

    public String getText() { return text; }
}
