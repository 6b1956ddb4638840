// Stand-in for the Paper API: the Minecraft server is a host that is not rebuilt (see README).
package io.papermc.paper.adventure;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.minecraft.network.chat.IChatBaseComponent;

/** A chat component that carries an adventure component, converted to the native form on demand. */
public class AdventureComponent implements IChatBaseComponent {
    private final Component adventure;

    public AdventureComponent(Component adventure) { this.adventure = adventure; }

    public IChatBaseComponent deepConverted() {
        return IChatBaseComponent.literal(adventure instanceof TextComponent ? ((TextComponent) adventure).content() : "");
    }

    @Override
    public String getString() { return deepConverted().getString(); }
}
