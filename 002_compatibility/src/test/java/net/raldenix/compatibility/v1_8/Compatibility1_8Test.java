/*
 * Exercises each compatibility feature of the 1.8 server code through the shared api and its
 * players(), entities() and items() views, then checks the result on server-side objects or in the
 * packets queued on a player's connection. startServer runs once before all tests and gives the
 * base class a way to reach each player's netty channel, which sent() and the nick handlers depend
 * on. The assertions read sent() as the packets queued since its previous call, so each test
 * compares only the packets it caused. Because api is shared by every test, tests that install
 * disguise or spectate checks switch them back off before returning.
 */
package net.raldenix.compatibility.v1_8;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cryptomorin.xseries.XMaterial;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.GenericAttributes;
import net.minecraft.server.v1_8_R3.Item;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityStatus;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardObjective;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardScore;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayOutTabComplete;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.raldenix.compatibility.StandInServerTest;
import net.raldenix.compatibility.entity.Hologram;
import net.raldenix.compatibility.npc.PlayerSkin;
import net.raldenix.compatibility.util.EntityAttritbute;
import net.raldenix.compatibility.util.ReflectionUtils;
import net.raldenix.compatibility.v1_8.crafti.NickChannelHandler1_8;
import net.raldenix.compatibility.v1_8.npc.NpcCompatibility1_8;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each feature of the library, called as a plugin calls it on the stand-in Spigot 1.8.8 server, with its
 * result read back from the server.
 */
class Compatibility1_8Test extends StandInServerTest {

    /**
     * Runs once for the class, so the server, compatibility layer and channel lookup are shared by
     * all tests below.
     */
    @BeforeAll
    static void startServer() {
        // The lambda walks from a Bukkit player to its server-side handle, then to its connection
        // and network manager, to reach the netty channel that packets are written into and that
        // duplex handlers are added to.
        start(new CraftServer(), new Compatibility1_8(), player -> ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel);
    }

    /**
     * Reads the live profile behind a player, so name, id and skin changes made by the api can be
     * checked directly.
     */
    private static GameProfile profile(Player player) { return ((CraftPlayer) player).getProfile(); }

    /**
     * Only legacy '&' codes are translated: "&a" becomes the section-sign code, while the hex form
     * "&#ff8800" is left as typed.
     */
    @Test
    void colorTranslatesLegacyCodesOnly() {
        assertEquals("\u00a7aHi &#ff8800!", api.color("&aHi &#ff8800!"));
    }

    /**
     * Shows that the nick features ask the api's disguise, disguised-name and spectate checks
     * rather than holding their own lists.
     */
    @Test
    void disguiseAndSpectateHandlersAreAskedByTheNickFeatures() {
        // Without this handler on the channel, the score packet below would reach the connection
        // unchanged.
        addNickHandler(player);
        api.setIsDisguised(name -> "Alex".equals(name));
        api.setGetDisguisedName(name -> "Sam");
        PacketPlayOutScoreboardScore score = new PacketPlayOutScoreboardScore();
        score.a = "Alex";
        // The handler rewrites the packet object in place, so the same reference now holds the
        // disguised name "Sam" in place of "Alex".
        players().sendPacket(player, score);
        assertEquals("Sam", score.a);

        // A second player is needed because refresh only sends packets to the other players, not
        // to the refreshed one.
        Player viewer = join("Viewer" + players);
        api.setIsSpectating(p -> p == player);
        api.getNickHandler().refresh(plugin, player);
        // Twenty ticks is the point at which the plain refresh test sees the re-add packets
        // arrive.
        server.getScheduler().advance(20);
        // Only the removal pair arrives: while the player counts as spectating, the player-info
        // add and entity spawn that normally follow are not sent.
        assertEquals(List.of(PacketPlayOutEntityDestroy.class, PacketPlayOutPlayerInfo.class), types(sent(viewer)));
        // Resets the shared checks so later tests see no disguised or spectating players.
        api.setIsDisguised(name -> false);
        api.setIsSpectating(p -> false);
    }

    /**
     * The values are written into the server and read back unchanged, in the same order.
     */
    @Test
    void getTpsReadsTheServer() {
        server.tps = new double[] {19.5, 19.8, 20.0};
        assertArrayEquals(new double[] {19.5, 19.8, 20.0}, api.getTPS());
    }

    /**
     * The variant without timings sends "&aTitle" as typed, while the variant with timings
     * translates '&' codes and sends a timing packet before the title and subtitle.
     */
    @Test
    void titlesAreSentWithColorsOnlyWithTimings() {
        players().sendTitle(player, "&aTitle", "Sub");
        players().sendTitle(player, 10, 40, 20, "&aTitle", "&7Sub");
        // Five packets in order: title and subtitle from the first call, then timings, title and
        // subtitle from the second.
        List<Object> packets = sent(player);
        assertEquals("&aTitle", ((PacketPlayOutTitle) packets.get(0)).b.getText());
        assertEquals(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, ((PacketPlayOutTitle) packets.get(1)).a);
        PacketPlayOutTitle times = (PacketPlayOutTitle) packets.get(2);
        assertArrayEquals(new int[] {10, 40, 20}, new int[] {times.c, times.d, times.e});
        // The second call turns "&aTitle" into its section-sign form, which the first call did
        // not.
        assertEquals("\u00a7aTitle", ((PacketPlayOutTitle) packets.get(3)).b.getText());
        assertEquals("\u00a77Sub", ((PacketPlayOutTitle) packets.get(4)).b.getText());
    }

    /**
     * Header and footer are passed through as given, with no colour step between the call and the
     * packet.
     */
    @Test
    void tablistHeaderAndFooterAreSent() {
        players().sendTablist(player, "Header", "Footer");
        PacketPlayOutPlayerListHeaderFooter packet = (PacketPlayOutPlayerListHeaderFooter) sent(player).get(0);
        assertEquals("Header", packet.a.getText());
        assertEquals("Footer", packet.b.getText());
    }

    /**
     * The action bar is a chat packet whose text has its '&' codes translated.
     */
    @Test
    void actionbarIsSentColored() {
        players().sendActionbar(player, "&cLow health");
        PacketPlayOutChat packet = (PacketPlayOutChat) sent(player).get(0);
        assertEquals("\u00a7cLow health", packet.a.getText());
        // Position byte 2 is the action-bar slot of the 1.8 chat packet, rather than the chat
        // window.
        assertEquals(2, packet.b);
    }

    /**
     * The packet goes straight onto the connection, with no handler in between to change or drop
     * it.
     */
    @Test
    void sendPacketWritesIntoTheConnection() {
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(7);
        players().sendPacket(player, packet);
        assertEquals(List.of(packet), sent(player));
    }

    /**
     * Undisguising changes only the name: the UUID read before the call still matches the profile
     * afterwards.
     */
    @Test
    void undisguiseGivesTheNameBack() {
        UUID id = player.getUniqueId();
        players().undisguise(player, "RealName");
        assertEquals("RealName", player.getName());
        assertEquals(id, profile(player).getId());
    }

    /**
     * A player with no skin gives an empty string for the skull texture and null for the texture
     * property.
     */
    @Test
    void skinIsChangedAndReadBack() {
        assertEquals("", players().getSkullTexture(player));
        assertNull(players().getTextureProperty(player));

        players().updateSkin(player, "old", "signature");
        // The second update replaces the first instead of adding to it.
        players().updateSkin(player, "texture", "signature");
        // Exactly one "textures" property is left after two updates, holding "texture" with
        // "signature".
        assertEquals(1, profile(player).getProperties().get("textures").size());
        assertEquals("texture", players().getSkullTexture(player));
        assertEquals("signature", players().getTextureProperty(player).getSignature());
    }

    /**
     * The ping is read from the server-side player handle, so setting the handle's field changes
     * the result.
     */
    @Test
    void pingIsReadFromTheConnection() {
        ((CraftPlayer) player).getHandle().ping = 42;
        assertEquals(42, players().getPing(player));
    }

    /**
     * The recorder is placed relative to the existing "packet_handler" and sees every packet
     * written after that point.
     */
    @Test
    void duplexHandlerSeesOutgoingPackets() {
        List<Object> seen = new ArrayList<>();
        // The handler is added to the channel that the lambda in startServer found for this
        // player.
        players().addChannelDuplexHandler(player, "packet_handler", "recorder", new ChannelDuplexHandler() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                seen.add(msg);
                // Passing the write on is what still lets the packet reach the connection, as the
                // second assertion checks.
                super.write(ctx, msg, promise);
            }
        });
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(1);
        players().sendPacket(player, packet);
        // The same single packet appears both in the recorder and on the connection.
        assertEquals(List.of(packet), seen);
        assertEquals(List.of(packet), sent(player));
    }

    /**
     * A faked block change is recorded for this player only, as a material and data byte, while
     * the world block stays untouched until resetBlock.
     */
    @Test
    void blockChangesAreFakedAndReset() {
        Location location = new Location(world, 5, 60, 5);
        // Data -1 takes the material's own data.
        players().sendBlockChange(player, location, XMaterial.RED_WOOL);
        // RED_WOOL maps to the 1.8 WOOL block with data 14.
        assertEquals(List.of(Material.WOOL, (byte) 14), shown(player).blockChanges.get(location));
        players().sendBlockChange(player, location, XMaterial.STONE, 5);
        assertEquals(List.of(Material.STONE, (byte) 5), shown(player).blockChanges.get(location));

        // The real block is changed after the fakes, so resetBlock must send what the world holds
        // now, not what was faked.
        location.getBlock().setType(Material.GLASS);
        location.getBlock().setData((byte) 2);
        // Replaces the fake with the real GLASS with data 2.
        players().resetBlock(player, location);
        assertEquals(List.of(Material.GLASS, (byte) 2), shown(player).blockChanges.get(location));
    }

    /**
     * The value comes back unchanged from what the player holds, with no conversion between hearts
     * and health points.
     */
    @Test
    void absorptionHeartsAreRead() {
        shown(player).absorption = 4.0;
        assertEquals(4.0, players().getAbsorptionHearts(player));
    }

    /**
     * Hiding sends a destroy packet to one viewer only, so the entity stays visible to other
     * players.
     */
    @Test
    void hiddenEntityIsDestroyedForThatPlayerOnly() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        Player other = join("Other" + players);
        players().hideEntity(player, creeper, plugin);
        assertArrayEquals(new int[] {creeper.getEntityId()}, ((PacketPlayOutEntityDestroy) sent(player).get(0)).a);
        // The second player's connection stays empty.
        assertTrue(sent(other).isEmpty());
    }

    /**
     * The source is set on the primed TNT, and the same player object is read back.
     */
    @Test
    void tntSourceIsSet() {
        TNTPrimed tnt = world.spawn(new Location(world, 1, 64, 1), TNTPrimed.class);
        entities().setTntSource(player, tnt);
        assertSame(player, tnt.getSource());
    }

    /**
     * The entity keeps its world; yaw 90 and pitch 10 are applied along with the position.
     */
    @Test
    void forceTeleportMovesWithinTheWorldOnly() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        entities().forceTeleport(creeper, new Location(world, 10.5, 70, -3, 90, 10));
        assertEquals(new Location(world, 10.5, 70, -3, 90, 10), creeper.getLocation());

        World other = server.createWorld(new WorldCreator("other"));
        // A location in another world is rejected with IllegalArgumentException instead of moving
        // the entity across worlds.
        assertThrows(IllegalArgumentException.class, () -> entities().forceTeleport(creeper, new Location(other, 0, 0, 0)));
    }

    /**
     * AI and silence share one tag on the entity, so each setter must keep the other's value.
     */
    @Test
    void aiAndSilenceAreWrittenThroughTheNbtTag() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        entities().setAi(creeper, false);
        entities().setSilent(creeper, true);
        assertFalse(creeper.hasAI());
        assertTrue(creeper.isSilent());
        // Turning AI back on leaves silence set, showing the setters do not overwrite each other's
        // flag.
        entities().setAi(creeper, true);
        assertTrue(creeper.hasAI());
        assertTrue(creeper.isSilent());
    }

    /**
     * The fuse of 50 ticks is set before ignition and is still the max fuse after it.
     */
    @Test
    void creeperIsIgnitedWithItsFuse() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        entities().setCreeperMaxFuseTicks(creeper, 50);
        entities().igniteCreeper(creeper);
        assertEquals(50, creeper.getMaxFuseTicks());
        assertTrue(creeper.isIgnited());
    }

    /**
     * Both overloads give the navigation target as x, y, z and then speed, for a creature and for
     * an ambient mob.
     */
    @Test
    void creaturesAndAmbientMobsNavigate() {
        IronGolem golem = world.spawn(new Location(world, 1, 64, 1), IronGolem.class);
        entities().navigate(golem, new Location(world, 10.5, 64, -3), 1.2);
        assertArrayEquals(new double[] {10.5, 64, -3, 1.2}, ((CraftCreature) golem).getHandle().getNavigation().target);

        Ambient bat = world.spawn(new Location(world, 1, 64, 1), Ambient.class);
        // The coordinate overload works for ambient mobs such as bats, taking plain numbers in
        // place of a Location.
        entities().navigate(bat, 1, 2, 3, 0.5);
        assertArrayEquals(new double[] {1, 2, 3, 0.5}, ((CraftAmbient) bat).getHandle().getNavigation().target);
    }

    /**
     * Attributes are looked up through a mapping to the 1.8 server attributes, so an attribute
     * with no 1.8 entry fails instead of being ignored.
     */
    @Test
    void attributesAreSetAndReadWhereMapped() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        entities().setAttribute(creeper, EntityAttritbute.GENERIC_KNOCKBACK_RESISTANCE, 0.5);
        // GenericAttributes.c is the server attribute that the knockback-resistance mapping leads
        // to on this version.
        assertEquals(0.5, ((EntityCreeper) ((CraftCreature) creeper).getHandle()).getAttributeInstance(GenericAttributes.c).getValue());
        assertEquals(0.5, entities().getAttribute(creeper, EntityAttritbute.GENERIC_KNOCKBACK_RESISTANCE));

        // 1.8 has no armor attribute.
        assertThrows(UnsupportedOperationException.class, () -> entities().setAttribute(creeper, EntityAttritbute.GENERIC_ARMOR, 1));
        // Reading an unmapped attribute throws too, so no default value is returned for it.
        assertThrows(UnsupportedOperationException.class, () -> entities().getAttribute(creeper, EntityAttritbute.GENERIC_ARMOR));
    }

    /**
     * Without a player, the hurt effect is broadcast through the world; with one, only that player
     * receives a status packet and the sound.
     */
    @Test
    void fakeDamageGoesToAllOrToOnePlayer() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        world.entityEffects.clear();
        entities().fakeDamage(creeper, true);
        assertArrayEquals(new int[] {creeper.getEntityId(), 2}, world.entityEffects.get(0));
        // Entity status 2 is the hurt animation, and "game.neutral.hurt" is the sound played with
        // it.
        assertEquals("game.neutral.hurt", world.sounds.get(world.sounds.size() - 1));

        // The per-player form sends an entity-status packet with the entity's id and status 2 to
        // the given player.
        entities().fakeDamage(creeper, true, player);
        PacketPlayOutEntityStatus status = (PacketPlayOutEntityStatus) sent(player).get(0);
        assertEquals(creeper.getEntityId(), status.a);
        assertEquals(2, status.b);
        assertEquals(List.of("game.neutral.hurt"), shown(player).sounds);
        // Still one world effect, left over from the first call, so the per-player form does not
        // broadcast.
        assertEquals(1, world.entityEffects.size());
    }

    /**
     * Status 4 is the effect the world broadcasts for the golem's arm swing.
     */
    @Test
    void ironGolemAttackEffectIsBroadcast() {
        IronGolem golem = world.spawn(new Location(world, 1, 64, 1), IronGolem.class);
        world.entityEffects.clear();
        entities().ironGolemAttackEffect(golem);
        assertArrayEquals(new int[] {golem.getEntityId(), 4}, world.entityEffects.get(0));
    }

    /**
     * The PLAYER_HEAD material maps to 1.8's SKULL_ITEM, and its texture is stored in a profile
     * held in a field of the item meta.
     */
    @Test
    void skullItemGetsItsTexture() throws Exception {
        ItemStack skull = XMaterial.PLAYER_HEAD.parseItem();
        assertEquals(Material.SKULL_ITEM, skull.getType());
        UUID owner = UUID.randomUUID();
        items().setTexture(skull, owner, "texture", false);
        // The meta's private "profile" field is read by reflection because 1.8's skull meta has no
        // public getter for it.
        GameProfile profile = (GameProfile) ReflectionUtils.getValue(skull.getItemMeta(), true, "profile");
        assertEquals(owner, profile.getId());
        assertEquals("texture", profile.getProperties().get("textures").iterator().next().getValue());

        // A new texture replaces the old one.
        items().setTexture(skull, owner, "other", false);
        // After the second call only "other" is present, so a new texture does not pile up next to
        // the old one.
        profile = (GameProfile) ReflectionUtils.getValue(skull.getItemMeta(), true, "profile");
        assertEquals(List.of("other"), profile.getProperties().get("textures").stream().map(Property::getValue).collect(Collectors.toList()));
    }

    /**
     * Unbreakable is set through the 1.8 spigot() view of the item meta.
     */
    @Test
    void itemIsMadeUnbreakable() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        items().setUnbreakable(sword, true);
        assertTrue(sword.getItemMeta().spigot().isUnbreakable());
    }

    /**
     * The stack size is changed on the server's shared item object for ender pearls, so it holds
     * for every stack of that item.
     */
    @Test
    void stackSizeIsChanged() {
        items().changeStackSize(Material.ENDER_PEARL, 16);
        assertEquals(16, Item.getById(Material.ENDER_PEARL.getId()).getMaxStackSize());
    }

    /**
     * Names come from the item type, not from a custom display name, with an amount suffix in grey
     * or plain text.
     */
    @Test
    void itemNamesWithAndWithoutAmount() {
        ItemStack swords = new ItemStack(Material.DIAMOND_SWORD, 4);
        assertEquals("Diamond Sword", items().lookup(swords));
        // For 4 swords the suffix is " (4x)", with the grey code in front of it in the coloured
        // form.
        assertEquals("Diamond Sword \u00a77(4x)", items().lookupWithAmount(swords));
        assertEquals("Diamond Sword (4x)", items().lookupWithAmountNoColor(swords));
        ItemMeta meta = swords.getItemMeta();
        meta.setDisplayName("Excalibur");
        swords.setItemMeta(meta);
        // Setting "Excalibur" as the display name does not change the looked-up name.
        assertEquals("Diamond Sword", items().lookup(swords));
        // 1.8 potions keep their kind in the data value.
        assertEquals("Potion (3x)", items().lookupWithAmount(new ItemStack(Material.POTION, 3)));
    }

    /**
     * An effect of 600 ticks at 20 ticks per second is 30 seconds, and amplifier 0 is shown as
     * level I.
     */
    @Test
    void potionEffectAndEnchantmentLines() {
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.addCustomEffect(new PotionEffect(PotionEffectType.SLOW, 600, 0), true);
        potion.setItemMeta(meta);
        // The second argument false yields plain lines with no colour codes.
        assertEquals(List.of("Slowness I 30 sec."), items().getPotionEffects(potion, false));

        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        sword.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, 2);
        // ARROW_DAMAGE is shown as "Power", level 2 as "II", with '&' codes left untranslated in
        // the line.
        assertEquals(List.of("  &8\u25a1 &7Power II"), items().getEnchantmens(sword));
    }

    /**
     * A hologram of three lines, one of them blank, is displayed, edited, hidden and destroyed for
     * one player, and each step is checked by its packets.
     */
    @Test
    void hologramIsDisplayedChangedHiddenAndDestroyed() {
        List<String> lines = new ArrayList<>(Arrays.asList("&aTop", "&r", "Bottom"));
        java.util.function.BiConsumer<Hologram, Player> callback = (h, p) -> { };
        Hologram hologram = api.getHologramCompatibility().createHologram(new Location(world, 0, 100, 0), lines, callback);
        assertSame(callback, hologram.getCallback());
        // The blank "&r" line gets no stand, so three lines give two entity ids.
        assertEquals(2, hologram.getEntityIds().size());

        // Each stand is spawned as a living-entity packet for the viewer, and display returns
        // true.
        assertTrue(hologram.display(player));
        List<Object> spawned = sent(player);
        assertEquals(List.of(PacketPlayOutSpawnEntityLiving.class, PacketPlayOutSpawnEntityLiving.class), types(spawned));
        CraftEntityBase top = ((PacketPlayOutSpawnEntityLiving) spawned.get(0)).entity.getBukkitEntity();
        assertEquals("\u00a7aTop", top.getCustomName());
        // Lines are 0.23 apart with an offset of -1.97, and the top of three lines sits three
        // steps up: 100 + 0.69 - 1.97 = 98.72.
        assertEquals(100 + 0.23 * 3 - 1.97, top.getLocation().getY(), 1e-9);
        assertEquals(hologram.getEntityIds().get(0), top.getEntityId());
        assertFalse(top.isVisible());

        // Below the blank line, the line's own stand is replaced and its old text comes back.
        int oldBottom = hologram.getEntityIds().get(1);
        assertEquals("Bottom", hologram.changeText(2, "&cNew"));
        List<Object> changed = sent(player);
        assertArrayEquals(new int[] {oldBottom}, ((PacketPlayOutEntityDestroy) changed.get(0)).a);
        CraftEntityBase bottom = ((PacketPlayOutSpawnEntityLiving) changed.get(1)).entity.getBukkitEntity();
        assertEquals("\u00a7cNew", bottom.getCustomName());
        assertEquals(100 + 0.23 - 1.97, bottom.getLocation().getY(), 1e-9);
        assertEquals(List.of(top.getEntityId(), bottom.getEntityId()), hologram.getEntityIds());

        // The blank line, given text, gets a stand of its own at its height.
        assertEquals("&r", hologram.changeText(1, "&bMiddle"));
        // Only one spawn follows, because the blank line had no stand to destroy.
        changed = sent(player);
        assertEquals(List.of(PacketPlayOutSpawnEntityLiving.class), types(changed));
        // The middle line sits two steps up: 100 + 0.46 - 1.97 = 98.49.
        assertEquals(100 + 0.23 * 2 - 1.97, ((PacketPlayOutSpawnEntityLiving) changed.get(0)).entity.getBukkitEntity().getLocation().getY(), 1e-9);

        // Hiding sends three packets, one for each stand now present, while the player still
        // counts as one who can see the hologram.
        assertTrue(hologram.hide(player));
        assertEquals(3, sent(player).size());
        assertTrue(hologram.canSee(player));

        // Destroying also sends three packets and takes the player off the viewers, so a second
        // destroy returns false.
        assertTrue(hologram.destroy(player));
        assertEquals(3, sent(player).size());
        assertFalse(hologram.canSee(player));
        assertFalse(hologram.destroy(player));
        // Respawn spawns the three stands again, giving three packets.
        hologram.respawn(player);
        assertEquals(3, sent(player).size());
    }

    /**
     * Refresh removes the player's entity and tab entry at once for every other player, then adds
     * them again after a delay.
     */
    @Test
    void nickRefreshRemovesThenReaddsThePlayerForTheOthers() {
        Player viewer = join("Viewer" + players);
        // The refreshed player gets no packets of its own.
        api.getNickHandler().refresh(plugin, player);

        List<Object> removed = sent(viewer);
        assertArrayEquals(new int[] {player.getEntityId()}, ((PacketPlayOutEntityDestroy) removed.get(0)).a);
        assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, ((PacketPlayOutPlayerInfo) removed.get(1)).a);
        assertTrue(sent(player).isEmpty());

        // After 20 ticks the player is added again: first its player-info entry, then its spawned
        // entity with the same UUID.
        server.getScheduler().advance(20);
        List<Object> added = sent(viewer);
        assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, ((PacketPlayOutPlayerInfo) added.get(0)).a);
        assertEquals(player.getUniqueId(), ((PacketPlayOutNamedEntitySpawn) added.get(1)).b);
    }

    /**
     * Puts a nick handler on the player's channel that rewrites each outgoing packet in place and
     * then passes the same object on.
     */
    private static void addNickHandler(Player player) {
        // "Nick" is the name given to this handler for the player whose connection it sits on.
        NickChannelHandler1_8 nick = new NickChannelHandler1_8(player, "Nick");
        players().addChannelDuplexHandler(player, "packet_handler", "nick", new ChannelDuplexHandler() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                // The nick handler runs first so that the write passed on carries the rewritten
                // packet.
                nick.write(ctx, msg, promise);
                super.write(ctx, msg, promise);
            }
        });
    }

    /**
     * Each connection rewrites the same packet objects for its own player: others show their nick,
     * and the player sees its own nick added beside its real name.
     */
    @Test
    void nickChannelHandlerShowsNicknames() {
        Player other = join("Bob" + players);
        // Both players, by name or UUID, and the objective "Objective" count as disguised.
        api.setIsDisguised(o -> o.equals(other.getUniqueId()) || o.equals(other.getName()) || o.equals(player.getName())
                || o.equals(player.getUniqueId()) || "Objective".equals(o));
        // The player's nick is "Me", the objective's is "Nick", and every other disguised name
        // becomes "Bobcat".
        api.setGetDisguisedName(o -> o.equals(player.getName()) || o.equals(player.getUniqueId()) ? "Me" : "Objective".equals(o) ? "Nick" : "Bobcat");
        addNickHandler(player);
        addNickHandler(other);

        profile(other).getProperties().put("textures", new Property("textures", "skin"));
        profile(player).getProperties().put("textures", new Property("textures", "own"));
        // A server sends one packet object to every player; each connection rewrites it for its own player.
        PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
                ((CraftPlayer) other).getHandle(), ((CraftPlayer) player).getHandle());
        // The same info packet goes to the other player first and then to this player, so the
        // second rewrite starts from what the first left.
        players().sendPacket(other, info);
        players().sendPacket(player, info);
        PacketPlayOutScoreboardTeam team = new PacketPlayOutScoreboardTeam();
        team.g.addAll(List.of(player.getName(), other.getName()));
        players().sendPacket(player, team);
        // On the player's connection the list ends as its own real name, the other's nick, then
        // its own nick.
        assertEquals(List.of(player.getName(), "Bobcat", "Me"), team.g);
        players().sendPacket(other, team);
        // The same list sent on the other's connection ends with the roles swapped.
        assertEquals(List.of("Me", other.getName(), "Bobcat"), team.g);
        PacketPlayOutScoreboardObjective objective = new PacketPlayOutScoreboardObjective();
        objective.b = "Objective";
        players().sendPacket(player, objective);
        players().sendPacket(player, new PacketPlayOutTabComplete(new String[] {other.getName(), "Bobby"}));

        List<Object> packets = sent(player);
        GameProfile nicked = ((PacketPlayOutPlayerInfo) packets.get(0)).b.get(0).a();
        assertEquals("Bobcat", nicked.getName());
        assertEquals(other.getUniqueId(), nicked.getId());
        assertTrue(nicked.getProperties().get("textures").isEmpty());
        // The connection's own player keeps its skin under its nick.
        GameProfile own = ((PacketPlayOutPlayerInfo) packets.get(0)).b.get(1).a();
        // The own entry is renamed to "Me" but keeps its "own" texture, unlike the other entry,
        // whose textures are removed.
        assertEquals("Me", own.getName());
        assertEquals("own", own.getProperties().get("textures").iterator().next().getValue());
        assertEquals("Nick", objective.b);
        // A nick is suggested only when it starts with what the suggestions share.
        assertArrayEquals(new String[] {"Bobby", "Bobcat"}, ((PacketPlayOutTabComplete) packets.get(3)).a);
        // Switches the shared disguise check back off; the three connections got packets in the
        // order info, team, objective, tab-complete, so the tab-complete packet is at index 3.
        api.setIsDisguised(o -> false);
    }

    /**
     * Each call records one block action of type 1, with 1 when opening and 0 when closing.
     */
    @Test
    void chestOpensAndCloses() {
        Block chest = world.getBlockAt(3, 64, 3);
        chest.setType(Material.ENDER_CHEST);
        world.blockActions.clear();
        api.getBlockCompatibility().openChest(chest, true);
        api.getBlockCompatibility().openChest(chest, false);
        assertEquals(List.of(List.of(3, 64, 3, Material.ENDER_CHEST, 1, 1), List.of(3, 64, 3, Material.ENDER_CHEST, 1, 0)), world.blockActions);
    }

    /**
     * A skull with no texture gives an empty string, and after setSkull the same texture is read
     * back.
     */
    @Test
    void skullBlockTextureIsSetAndRead() {
        Block skull = world.getBlockAt(4, 64, 4);
        skull.setType(Material.SKULL);
        assertEquals("", api.getBlockCompatibility().getSkull(skull));
        api.getBlockCompatibility().setSkull(skull, "texture");
        assertEquals("texture", api.getBlockCompatibility().getSkull(skull));
    }

    /**
     * The falling block takes its material and data either from an XMaterial or from a placed
     * block.
     */
    @Test
    void fallingBlocksAreSpawnedWithTheirData() {
        FallingBlock wool = api.getWorldCompatibility().spawnFallingBlock(world, new Location(world, 0, 80, 0), XMaterial.RED_WOOL);
        assertEquals(Material.WOOL, wool.getMaterial());
        // RED_WOOL gives WOOL with data 14, as in the faked block change.
        assertEquals(14, ((CraftEntityBase) wool).data);

        Block gravel = world.getBlockAt(6, 64, 6);
        gravel.setType(Material.GRAVEL);
        gravel.setData((byte) 3);
        FallingBlock falling = api.getWorldCompatibility().spawnFallingBlock(world, new Location(world, 0, 80, 0), gravel);
        assertEquals(Material.GRAVEL, falling.getMaterial());
        // The gravel's data 3 is copied onto the falling block.
        assertEquals(3, ((CraftEntityBase) falling).data);
    }

    /**
     * Builds a 1.8 NPC whose location is fixed by overriding getLocation, the location that spawn
     * places the NPC at.
     */
    private static NpcCompatibility1_8 npc(Location location) {
        return new NpcCompatibility1_8() {
            @Override
            public Location getLocation() {
                return location;
            }
        };
    }

    /**
     * Spawning sends a team, a player-info entry with the skin, the spawned entity, a head
     * rotation and the held item, and after 50 ticks the tab entry is removed again.
     */
    @Test
    void npcIsSpawnedRespawnedAndDespawned() {
        NpcCompatibility1_8 npc = npc(new Location(world, 10.5, 64, 3, 90, 0));
        npc.spawn(player, new PlayerSkin("texture", "signature"), new ItemStack(Material.DIAMOND_SWORD), plugin);

        List<Object> packets = sent(player);
        assertEquals(List.of(PacketPlayOutScoreboardTeam.class, PacketPlayOutPlayerInfo.class, PacketPlayOutNamedEntitySpawn.class,
                PacketPlayOutEntityHeadRotation.class, PacketPlayOutEntityEquipment.class), types(packets));
        PacketPlayOutScoreboardTeam team = (PacketPlayOutScoreboardTeam) packets.get(0);
        // The team's e field is expected to hold "never", and the NPC's name is the only team
        // member.
        assertEquals("never", team.e);
        assertEquals(List.of(npc.getName()), team.g);
        GameProfile profile = ((PacketPlayOutPlayerInfo) packets.get(1)).b.get(0).a();
        assertEquals(npc.getName(), profile.getName());
        assertEquals("signature", profile.getProperties().get("textures").iterator().next().getSignature());
        PacketPlayOutNamedEntitySpawn spawn = (PacketPlayOutNamedEntitySpawn) packets.get(2);
        assertEquals(npc.getEntityId(), spawn.a);
        // Positions are sent in 32nds of a block: 10.5 × 32 = 336.
        assertEquals(336, spawn.c);
        // Yaw is sent as a byte of 256 steps per turn: 90 × 256 / 360 = 64.
        assertEquals(64, spawn.f);
        assertEquals(Material.DIAMOND_SWORD, ((PacketPlayOutEntityEquipment) packets.get(4)).c.bukkit.getType());

        // The NPC's tab entry is removed once the 50 ticks have passed.
        server.getScheduler().advance(50);
        assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, ((PacketPlayOutPlayerInfo) sent(player).get(0)).a);

        // Respawn sends the same packets as spawn, except the team packet.
        npc.respawn(player, plugin);
        assertEquals(List.of(PacketPlayOutPlayerInfo.class, PacketPlayOutNamedEntitySpawn.class, PacketPlayOutEntityHeadRotation.class,
                PacketPlayOutEntityEquipment.class), types(sent(player)));

        // Despawn destroys the NPC's entity id for the player.
        npc.despawn(player, plugin);
        assertArrayEquals(new int[] {npc.getEntityId()}, ((PacketPlayOutEntityDestroy) sent(player).get(0)).a);
    }

    /**
     * With a null skin the NPC still gets a textured profile; only a fixed prefix of its value is
     * checked.
     */
    @Test
    void npcOfAPlayerWithoutSkinGetsTheFallbackSkin() {
        npc(new Location(world, 0, 64, 0)).spawn(player, null, plugin);
        GameProfile profile = ((PacketPlayOutPlayerInfo) sent(player).get(1)).b.get(0).a();
        assertTrue(profile.getProperties().get("textures").iterator().next().getValue().startsWith("eyJ0aW1lc3RhbXAiOjE1Mzc2MjMy"));
    }
}
