/*
 * Rewrites outgoing packets on one player's connection so that disguised players appear under
 * their nicknames. Scoreboard objectives, scores, team entries, player-info add entries and
 * command tab suggestions are each changed in place when write sees them. The disguise check and
 * the nickname lookup come from CompatibilityApi's instance. A static weak-keyed map shared by all
 * handlers keeps the team lists and profiles that packets held before any connection rewrote them,
 * so each viewer's rewrite starts from the same data.
 */
package net.raldenix.compatibility.v1_19_2.crafti;

import com.google.common.collect.MapMaker;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.papermc.paper.adventure.AdventureComponent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.crafti.NickChannelHandler;
import net.raldenix.compatibility.util.ReflectionUtils;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardObjective;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardScore;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.protocol.game.PacketPlayOutTabComplete;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NickChannelHandler1_19 implements NickChannelHandler {
    /**
     * A server sends one packet object to every player, so each connection starts from what the
     * packet held before any connection rewrote it: team entry lists and player info profiles, kept
     * for as long as their packet is.
     */
    private static final Map<Object, Object> originals = new MapMaker().weakKeys().makeMap();
    /**
     * The viewer this handler serves; write and handle compare names and UUIDs against it.
     */
    private final Player player;
    public NickChannelHandler1_19(Player player) {
        this.player = player;
    }

    /**
     * Only changes msg; nothing here forwards it through ctx. The type checks are separate ifs, so
     * each packet goes through whichever branch matches it.
     */
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Scoreboard objective nicknames
        if (msg instanceof PacketPlayOutScoreboardObjective) {
            PacketPlayOutScoreboardObjective packet = (PacketPlayOutScoreboardObjective) msg;
            // The c() value is serialized to JSON text, and that text is what the disguise check
            // and nickname lookup receive.
            String name = serializeChat(packet.c());
            if (CompatibilityApi.getInstance().getIsDisguised().test(name)) {
                String nickName = CompatibilityApi.getInstance().getGetDisguisedName().apply(name);
                // The nickname is parsed as JSON chat before it goes into field 'e'; a parse
                // failure surfaces as a RuntimeException.
                ReflectionUtils.setValue(packet, true, "e", deserializeChat(nickName));
            }
        }
        if (msg instanceof PacketPlayOutScoreboardScore) {
            PacketPlayOutScoreboardScore packet= (PacketPlayOutScoreboardScore) msg;
            // Here the check gets the plain b() string, and the nickname goes into field 'a' as
            // plain text.
            String name = packet.b();

            if (CompatibilityApi.getInstance().getIsDisguised().test(name)) {
                String nickName = CompatibilityApi.getInstance().getGetDisguisedName().apply(name);
                ReflectionUtils.setValue(packet, true, "a", nickName);
            }
        }
        // Team entries
        if (msg instanceof PacketPlayOutScoreboardTeam) {
            PacketPlayOutScoreboardTeam packet = (PacketPlayOutScoreboardTeam) msg;

            Field field = packet.getClass().getDeclaredField("j");
            field.setAccessible(true);
            // Works on a copy of the original entry list and writes the copy back once all
            // entries are handled.
            List<String> entries = (List<String>) field.get(packet);
            // Example: entries [Alice, Bob], with Bob disguised as Zed. Bob's own connection gets
            // [Alice, Bob, Zed] and Alice's gets [Alice, Zed]. Both start from the stored copy, so
            // neither sees the other's rewrite.
            List<String> playerNames = new ArrayList<>((List<String>) originals.computeIfAbsent(packet, key -> new ArrayList<>(entries)));

            List<String> namesToAdd = new ArrayList<>();
            ListIterator<String> iterator = playerNames.listIterator();
            while (iterator.hasNext()) {
                String entry = iterator.next();
                if (CompatibilityApi.getInstance().getIsDisguised().test(entry)) {
                    String name = CompatibilityApi.getInstance().getGetDisguisedName().apply(entry);
                    // The viewer's own real name stays in place and the nickname is appended, so
                    // the viewer remains on the team under both names.
                    if (player.getName().equalsIgnoreCase(entry)) {
                        namesToAdd.add(name);
                        continue;
                    }
                    iterator.set(name);
                }
            }
            playerNames.addAll(namesToAdd);
            // Each connection gets a new list of its own; the stored original is never written to.
            field.set(packet, playerNames);
        }
        // Tab skins
        if (msg instanceof PacketPlayOutPlayerInfo) {
            PacketPlayOutPlayerInfo packet = (PacketPlayOutPlayerInfo) msg;

            // Only action a is handled, the same action NickHandler1_19 uses when it re-adds a
            // player.
            if (packet.c() == PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a) {
                try {
                    List<PacketPlayOutPlayerInfo.PlayerInfoData> infoList = packet.b();

                    for (PacketPlayOutPlayerInfo.PlayerInfoData data : infoList) {
                        // The first connection to see an entry stores the profile from data.a(),
                        // so later connections start from it even after field 'c' was replaced.
                        GameProfile old = (GameProfile) originals.computeIfAbsent(data, key -> data.a());
                        handle(old, data);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();

                    // Printed, then rethrown so the failure still leaves write.
                    throw t;
                }
            }
        }
        // Command tab complete
        if (msg instanceof PacketPlayOutTabComplete) {
            PacketPlayOutTabComplete packet = (PacketPlayOutTabComplete) msg;
            // The packet's Suggestions object is edited in place through getList().
            Suggestions buffer = (Suggestions) ReflectionUtils.getValue(packet, true, "b");

            // Added nicknames reuse the first suggestion's range so they replace the same typed
            // text. With no suggestions, the shared prefix is a placeholder that no nickname starts
            // with, so none is added.
            StringRange stringRange = !buffer.isEmpty() ? buffer.getList().get(0).getRange() : StringRange.at(0);
            // Example: suggestions 'Steve' and 'Stan' give 'st', so the nickname 'Stormy' may then
            // be added but 'Sky' may not.
            String common = getTabCompleteCommon(buffer);

            // replace real names of disguised players with their nicknames
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                String realName = onlinePlayer.getName();
                if (CompatibilityApi.getInstance().getIsDisguised().test(onlinePlayer.getName())) {
                    String nickName = CompatibilityApi.getInstance().getGetDisguisedName().apply(onlinePlayer.getName());

                    // Does nothing when the nickname equals the real name ignoring case.
                    // Otherwise, every real-name suggestion is removed, and the nickname is added
                    // only if it is absent and its lowercase form starts with the shared prefix,
                    // so it never shows up for unrelated input.
                    if (!realName.equalsIgnoreCase(nickName)) {
                        // Matches are collected first and then removed, so the list is not changed
                        // while it is being streamed.
                        buffer.getList().removeAll(buffer.getList().stream().filter(suggestion -> suggestion.getText().equalsIgnoreCase(realName)).collect(Collectors.toList()));

                        if (nickName.toLowerCase(Locale.ROOT).startsWith(common) && buffer.getList().stream().noneMatch(suggestion -> suggestion.getText().equalsIgnoreCase(nickName))) {
                            buffer.getList().add(new Suggestion(stringRange, nickName));
                        }
                    }
                }
            }
        }
    }

    public void read(ChannelHandlerContext ctx, Object msg) {

    }

    /**
     * Lowercases the first suggestion and grows a prefix from its first character one letter at a
     * time, stopping at the first letter some suggestion lacks. For 'Steve', 'Stan' and 'stone' it
     * stops at 'st', because 'Stan' fails 'ste'.
     */
    private String getTabCompleteCommon(Suggestions suggestions) {
        // Placeholder returned when there are no suggestions
        if (suggestions.isEmpty()) return "35345359abcdefghijklmopqrstuvwxyz94239325";

        String firstSuggestion = suggestions.getList().get(0).getText().toLowerCase();
        String common = firstSuggestion.substring(0, 1);

        for (int i = 1;i < firstSuggestion.length(); i++) {
            String nextLetter = common + firstSuggestion.charAt(i);

            for (Suggestion suggestion : suggestions.getList()) {
                if (!suggestion.getText().toLowerCase().startsWith(nextLetter)) return common;
            }

            common = nextLetter;
        }

        return common;
    }

    /**
     * For a disguised UUID, copies the stored profile under the nickname and writes the copy into
     * field 'c'. Textures are dropped unless the profile is the viewer's own, so the viewer keeps
     * their skin property and others get none. Returns true only for a null profile, and write
     * ignores the result.
     */
    private boolean handle(GameProfile old, PacketPlayOutPlayerInfo.PlayerInfoData data) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        if (old == null) return true;

        if (CompatibilityApi.getInstance().getIsDisguised().test(old.getId())) {
            String name = CompatibilityApi.getInstance().getGetDisguisedName().apply(old.getId());

            // The copy keeps the original UUID and all properties until textures may be removed
            // below.
            GameProfile copiedProfile = new GameProfile(old.getId(), name);
            copiedProfile.getProperties().putAll(old.getProperties());

            if (!old.getId().equals(player.getUniqueId())) {
                copiedProfile.getProperties().removeAll("textures");
            }

            ReflectionUtils.setValue(data, true, "c", copiedProfile);
        }

        return false;
    }

    /**
     * Turns a chat component into JSON text. Null gives null, a Paper AdventureComponent is first
     * converted to a server component, and any other object is cast; failures come back as
     * RuntimeException.
     */
    String serializeChat(Object chatComponent) {
        if (chatComponent == null) return null;
        if (chatComponent instanceof AdventureComponent) {
            return IChatBaseComponent.ChatSerializer.a(((AdventureComponent)chatComponent).deepConverted());
        }
        try {
            return IChatBaseComponent.ChatSerializer.a((IChatBaseComponent) chatComponent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverse of serializeChat: null gives null, and a parse failure becomes a RuntimeException.
     */
    Object deserializeChat(final String serialized) {
        if (serialized == null) return null;
        try {
            return IChatBaseComponent.ChatSerializer.a(serialized);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public Player getPlayer() {
        return player;
    }
}
