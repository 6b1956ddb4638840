/*
 * Rewrites outgoing packet objects for one player's connection so that disguised players appear
 * under their disguise name. It touches scoreboard objective and score names, team entry lists,
 * ADD_PLAYER profiles and tab-complete suggestions. Whether a name or id is disguised, and what it
 * becomes, comes from the predicate and function on the CompatibilityApi instance. The packet
 * fields are reached by reflection through handles that the static block resolves once. Team lists
 * and profiles are first saved in the weak-keyed originals map, so every connection rewrites from
 * the values the packet had before any connection changed them.
 */
package net.raldenix.compatibility.v1_8.crafti;

import com.google.common.collect.MapMaker;
import com.mojang.authlib.GameProfile;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.crafti.NickChannelHandler;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardObjective;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardScore;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_8_R3.PacketPlayOutTabComplete;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NickChannelHandler1_8 implements NickChannelHandler {

    /**
     * These reflective handles are shared by all instances; write reads each one with get and set
     * on the packet it receives.
     */
    private static Field playerInfoAction;
    private static Field playerInfoPlayers;
    private static Field gameProfile;
    private static Field scoreboardName;
    private static Field scoreboardNameScore;
    private static Field scoreboardNameTeam;
    private static Field tabComplete;
    /**
     * A server sends one packet object to every player, so each connection starts from what the
     * packet held before any connection rewrote it: team entry lists and player info profiles, kept
     * for as long as their packet is.
     */
    private static final Map<Object, Object> originals = new MapMaker().weakKeys().makeMap();

    static {
        // If a lookup fails, only its stack trace is printed, and that handle and every one after
        // it stay null.
        try {
            playerInfoAction = PacketPlayOutPlayerInfo.class.getDeclaredField("a");
            playerInfoAction.setAccessible(true);
            playerInfoPlayers = PacketPlayOutPlayerInfo.class.getDeclaredField("b");
            playerInfoPlayers.setAccessible(true);
            scoreboardName = PacketPlayOutScoreboardObjective.class.getDeclaredField("b");
            scoreboardName.setAccessible(true);
            scoreboardNameScore = PacketPlayOutScoreboardScore.class.getDeclaredField("a");
            scoreboardNameScore.setAccessible(true);
            scoreboardNameTeam = PacketPlayOutScoreboardTeam.class.getDeclaredField("g");
            scoreboardNameTeam.setAccessible(true);
            gameProfile = PacketPlayOutPlayerInfo.PlayerInfoData.class.getDeclaredField("d");
            gameProfile.setAccessible(true);
            tabComplete = PacketPlayOutTabComplete.class.getDeclaredField("a");
            tabComplete.setAccessible(true);
        } catch (NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the receiving player. Team entries are compared to its name, and profile ids to its
     * UUID.
     */
    private final Player player;
    private final String nickName;
    private boolean allowSeeThrough = false;

    public NickChannelHandler1_8(Player player, String nickName) {
        this.player = player;
        this.nickName = nickName;
    }

    /**
     * Each packet type is checked with its own independent instanceof test, and the fields are
     * changed in place on the packet object that was passed in.
     */
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof PacketPlayOutScoreboardObjective) {
            PacketPlayOutScoreboardObjective pack = (PacketPlayOutScoreboardObjective) msg;
            // String.valueOf turns a null field into the text "null" before it is tested, rather
            // than throwing.
            String objectiveName = String.valueOf(scoreboardName.get(pack));
            if(CompatibilityApi.getInstance().getIsDisguised().test(objectiveName)) {
                String nickName = CompatibilityApi.getInstance().getGetDisguisedName().apply(objectiveName);
                scoreboardName.set(pack, nickName);
            }
        }
        if (msg instanceof PacketPlayOutScoreboardScore) {
            PacketPlayOutScoreboardScore pack = (PacketPlayOutScoreboardScore) msg;
            String scoreName = String.valueOf(scoreboardNameScore.get(pack));
            if(CompatibilityApi.getInstance().getIsDisguised().test(scoreName)) {
                scoreboardNameScore.set(pack, CompatibilityApi.getInstance().getGetDisguisedName().apply(scoreName));
            }
        }
        if (msg instanceof PacketPlayOutScoreboardTeam) {
            PacketPlayOutScoreboardTeam pack = (PacketPlayOutScoreboardTeam) msg;
            // A copy of the original entries is rewritten and then set on the packet, so the change
            // reaches the client without building a new packet.
            List<String> entries = (List<String>) scoreboardNameTeam.get(pack);
            // computeIfAbsent stores the entries only the first time this packet is seen. The
            // outer copy keeps this connection's edits out of that stored original.
            List<String> playerNames = new ArrayList<>((List<String>) originals.computeIfAbsent(pack, key -> new ArrayList<>(entries)));
            List<String> namesToAdd = new ArrayList<>();
            for (ListIterator<String> iterator = playerNames.listIterator(); iterator.hasNext(); ) {
                String entry = iterator.next();
                if(CompatibilityApi.getInstance().getIsDisguised().test(entry)) {
                    String name = CompatibilityApi.getInstance().getGetDisguisedName().apply(entry);
                    // if entry is this player, keep the real name and add the nick name as well
                    if(player.getName().equalsIgnoreCase(entry)) {
                        namesToAdd.add(name);
                        continue;
                    }
                    iterator.set(name);
                }
            }
            // The nicknames go after all the original entries, so they never shift the positions
            // the iterator is replacing.
            playerNames.addAll(namesToAdd);
            scoreboardNameTeam.set(pack, playerNames);
        }
        if (msg instanceof PacketPlayOutPlayerInfo) {
            PacketPlayOutPlayerInfo pack = (PacketPlayOutPlayerInfo) msg;
            // Only ADD_PLAYER carries profiles to rename. Packets with any other action pass
            // through unchanged.
            if (playerInfoAction.get(pack) == PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER) {
                List<PacketPlayOutPlayerInfo.PlayerInfoData> infoList = null;
                try {
                    infoList = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) playerInfoPlayers.get(msg);
                    for (PacketPlayOutPlayerInfo.PlayerInfoData data : infoList) {
                        // This keeps the first profile seen for each entry, so a later connection
                        // hands handle the profile as it was before another connection renamed it.
                        GameProfile old = (GameProfile) originals.computeIfAbsent(data, key -> data.a());
                        handle(old, data);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    throw t;
                }
            }
        }
        if (msg instanceof PacketPlayOutTabComplete) {
            PacketPlayOutTabComplete pack = (PacketPlayOutTabComplete) msg;
            String[] buffer = (String[]) tabComplete.get(pack);
            List<String> buffers = new ArrayList<>(Arrays.asList(buffer));
            // The common prefix is lowercase, which is why nicknames are lowered before they are
            // compared against it.
            String common = getTabCompleteCommon(buffers);
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                String realName = onlinePlayer.getName();
                if(CompatibilityApi.getInstance().getIsDisguised().test(onlinePlayer.getName())) {
                    String nickName = CompatibilityApi.getInstance().getGetDisguisedName().apply(onlinePlayer.getName());
                    // If the nickname differs from the real name only in case, the real-name
                    // suggestion is left alone.
                    if (!realName.equalsIgnoreCase(nickName)) {
                        // This is an exact, case-sensitive removal, so it only drops a suggestion
                        // spelled the same way as the real name.
                        buffers.remove(realName);
                        // Example: with suggestions [Alice, alex] the prefix is "al". A nickname
                        // "Alfred" is added, while "Zed" is not.
                        if (nickName.toLowerCase(Locale.ROOT).startsWith(common)) {
                            buffers.add(nickName);
                        }
                    }
                }
            }
            tabComplete.set(pack, buffers.toArray(new String[0]));
        }
    }

    public void read(ChannelHandlerContext ctx, Object msg) {}

    /**
     * Grows a lowercase prefix one letter of the first suggestion at a time, and stops at the
     * first letter that some suggestion does not share. The first suggestion must be non-empty,
     * because substring(0, 1) throws otherwise.
     */
    private String getTabCompleteCommon(List<String> suggestions) {
        if (suggestions.size() > 0) {
            String firstSuggestion = suggestions.get(0).toLowerCase();
            String common = firstSuggestion.substring(0, 1);
            for (int i = 1; i < firstSuggestion.length(); i++) {
                String nextLetter = common + firstSuggestion.substring(i, i + 1);
                for (String suggestion : suggestions) {
                    if (!suggestion.toLowerCase().startsWith(nextLetter)) {
                        return common;
                    }
                }
                common = nextLetter;
            }
            return common;
        }
        // With no suggestions, a fixed string is used as the prefix, so a nickname is added only
        // if its lowercase form starts with it.
        return "35345359abcdefghijklmopqrstuvwxyz94239325";
    }

    /**
     * Replaces the profile in one player-info entry with a renamed copy whenever the original's id
     * is disguised; a null original is skipped.
     */
    private boolean handle(GameProfile old, PacketPlayOutPlayerInfo.PlayerInfoData data) throws IllegalArgumentException, IllegalAccessException {
        if (old == null) return true;

        // Here the disguise check uses the profile's UUID, whereas the scoreboard and team checks
        // use name strings.
        if(CompatibilityApi.getInstance().getIsDisguised().test(old.getId())) {
            String name = CompatibilityApi.getInstance().getGetDisguisedName().apply(old.getId());
            // The copy keeps the same UUID and all of the original's properties, so only the name
            // changes. Textures are dropped only in the case below.
            GameProfile copiedProfile = new GameProfile(old.getId(), name);
            copiedProfile.getProperties().putAll(old.getProperties());
            // When the profile belongs to the receiving player, their own textures are kept, so
            // they still see their own skin.
            if (!old.getId().equals(player.getUniqueId())) {
                // remove skin from nicked players
                copiedProfile.getProperties().removeAll("textures");
            }
            // The copy is set on the entry, not on the stored original, so the next connection
            // still starts from the old profile.
            gameProfile.set(data, copiedProfile);
        }

        return false;
    }

    /**
     * @return the player
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * @return the nickName
     */
    public String getNickName() {
        // write takes disguise names from the API's lookup function, not from this value.
        return nickName;
    }

    /**
     * @return the allowSeeThrough
     */
    public boolean isAllowSeeThrough() {
        return allowSeeThrough;
    }

    /**
     * @param allowSeeThrough the allowSeeThrough to set
     */
    public void setAllowSeeThrough(boolean allowSeeThrough) {
        this.allowSeeThrough = allowSeeThrough;
    }
}
