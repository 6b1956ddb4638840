/*
 * Calls each feature of the 1.19.2 implementation as a plugin would and checks the effect on the
 * server, the world, the player or the packets leaving a connection. startServer installs
 * Compatibility1_19_2 and reaches each player's channel through its handle, so sent(player) sees
 * what the library wrote to that connection. The api and its callbacks are static, so tests that
 * set the disguise or spectate callbacks set them back to false before they end. The helpers
 * addNickHandler and npc put a nick handler into a pipeline and fix an NPC's location.
 */
package net.raldenix.compatibility.v1_19_2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cryptomorin.xseries.XMaterial;
import com.destroystokyo.paper.profile.ProfileProperty;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityStatus;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardObjective;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardScore;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.protocol.game.PacketPlayOutTabComplete;
import net.minecraft.world.level.EnumGamemode;
import net.raldenix.compatibility.StandInServerTest;
import net.raldenix.compatibility.entity.Hologram;
import net.raldenix.compatibility.npc.PlayerSkin;
import net.raldenix.compatibility.util.EntityAttritbute;
import net.raldenix.compatibility.v1_19_2.crafti.NickChannelHandler1_19;
import net.raldenix.compatibility.v1_19_2.items.ItemBuilderNew;
import net.raldenix.compatibility.v1_19_2.npc.NpcCompatibility1_19_2;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.util.CraftMagicNumbers;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each feature of the library, called as a plugin calls it on the stand-in Paper 1.19.2 server, with its
 * result read back from the server.
 */
class Compatibility1_19_2Test extends StandInServerTest {

    @BeforeAll
    static void startServer() {
        // This lambda becomes the connection function that sent uses; it reaches the player's
        // EmbeddedChannel through b, a() and m on the server player.
        start(new CraftServer(), new Compatibility1_19_2(), player -> ((CraftPlayer) player).getHandle().b.a().m);
    }

    /**
     * Only plain text components are expected, and any other component fails the cast.
     */
    private static String text(Component component) { return ((TextComponent) component).content(); }

    @Test
    void colorTranslatesLegacyAndHexCodes() {
        // A legacy code becomes the section sign plus its letter, and &#ff8800 becomes §x followed
        // by each of the six hex digits behind its own section sign.
        assertEquals("\u00a7aHi \u00a7x\u00a7f\u00a7f\u00a78\u00a78\u00a70\u00a70!", api.color("&aHi &#ff8800!"));
        // '&' before a character that is no colour code, or '&#' before no hex colour, stays as it is.
        assertEquals("A & B &z &#banana", api.color("A & B &z &#banana"));
    }

    @Test
    void disguiseAndSpectateHandlersAreAskedByTheNickFeatures() {
        // A score packet carries a name in field a, which the nick handler may rewrite in place.
        PacketPlayOutScoreboardScore score = new PacketPlayOutScoreboardScore("Alex");
        addNickHandler(player);
        // Before this test sets the disguise callbacks, the packet keeps the name Alex.
        players().sendPacket(player, score);
        assertEquals("Alex", score.a);

        api.setIsDisguised(name -> "Alex".equals(name));
        api.setGetDisguisedName(name -> "Sam");
        players().sendPacket(player, new PacketPlayOutScoreboardScore("Alex"));
        // Index 0 in the queue is the first score packet, so index 1 is the one sent after the
        // callbacks were set.
        assertEquals("Sam", ((PacketPlayOutScoreboardScore) sent(player).get(1)).a);

        Player viewer = join("Viewer" + players);
        // A spectating player is only removed for others: after the 20-tick delay the viewer has
        // the destroy and the tab-list packet but no re-add, unlike in
        // nickRefreshRemovesThenReaddsThePlayerForTheOthers.
        api.setIsSpectating(p -> p == player);
        api.getNickHandler().refresh(plugin, player);
        server.getScheduler().advance(20);
        assertEquals(List.of(PacketPlayOutEntityDestroy.class, PacketPlayOutPlayerInfo.class), types(sent(viewer)));
        // Reset here, or later tests would run with these callbacks still in place.
        api.setIsDisguised(name -> false);
        api.setIsSpectating(p -> false);
    }

    @Test
    void disableOffhandCancelsSwaps() {
        // A listener is registered for the plugin, and the event is then fired through the plugin
        // manager as the server would fire it.
        api.disableOffhand(plugin);
        PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player);
        server.getPluginManager().callEvent(event);
        assertTrue(event.isCancelled());
    }

    @Test
    void getTpsReadsTheServer() {
        server.tps = new double[] {19.5, 19.8, 20.0};
        // The three values come back as given and in the same order.
        assertArrayEquals(new double[] {19.5, 19.8, 20.0}, api.getTPS());
    }

    @Test
    void titlesAreShownWithColorsOnlyWithTimings() {
        // The three-argument overload shows the text as given, so &a stays literal.
        players().sendTitle(player, "&aTitle", "Sub");
        assertEquals("&aTitle", text(shown(player).title.title()));
        assertEquals("Sub", text(shown(player).title.subtitle()));

        // Timings are in ticks of 50 ms, so stay 40 gives 2000 ms and fade-out 20 gives 1000 ms;
        // this overload also translates & codes.
        players().sendTitle(player, 10, 40, 20, "&aTitle", "&7Sub");
        assertEquals("\u00a7aTitle", text(shown(player).title.title()));
        assertEquals("\u00a77Sub", text(shown(player).title.subtitle()));
        assertEquals(2000, shown(player).title.times().stay().toMillis());
        assertEquals(1000, shown(player).title.times().fadeOut().toMillis());
    }

    @Test
    void tablistHeaderAndFooterAreShown() {
        players().sendTablist(player, "Header", "Footer");
        assertEquals("Header", text(shown(player).header));
        assertEquals("Footer", text(shown(player).footer));
    }

    @Test
    void actionbarIsShownColored() {
        // &c becomes the section sign followed by c.
        players().sendActionbar(player, "&cLow health");
        assertEquals("\u00a7cLow health", text(shown(player).actionBar));
    }

    @Test
    void sendPacketWritesIntoTheConnection() {
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(7);
        players().sendPacket(player, packet);
        // The connection's queue holds exactly the one packet sent.
        assertEquals(List.of(packet), sent(player));
    }

    @Test
    void undisguiseGivesTheNameBack() {
        UUID id = player.getUniqueId();
        // Only the name changes; the UUID read from the profile stays the same.
        players().undisguise(player, "RealName");
        assertEquals("RealName", player.getName());
        assertEquals(id, player.getPlayerProfile().getId());
    }

    @Test
    void skinIsChangedAndReadBack() {
        // A fresh player has no textures property, so the texture reads as "" while the whole
        // property reads as null.
        assertEquals("", players().getSkullTexture(player));
        assertNull(players().getTextureProperty(player));

        // The signature is kept beside the texture and read back with it.
        players().updateSkin(player, "texture", "signature");
        assertEquals("texture", players().getSkullTexture(player));
        PlayerSkin skin = players().getTextureProperty(player);
        assertEquals("texture", skin.getTexture());
        assertEquals("signature", skin.getSignature());
    }

    @Test
    void pingIsReadFromTheConnection() {
        ((CraftPlayer) player).getHandle().latency = 42;
        assertEquals(42, players().getPing(player));
    }

    @Test
    void duplexHandlerSeesOutgoingPackets() {
        List<Object> seen = new ArrayList<>();
        // The recorder sits before packet_handler, so it sees packets on their way out; its
        // super.write passes them on, which is why sent still finds the packet.
        players().addChannelDuplexHandler(player, "packet_handler", "recorder", new ChannelDuplexHandler() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                seen.add(msg);
                super.write(ctx, msg, promise);
            }
        });
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(1);
        players().sendPacket(player, packet);
        assertEquals(List.of(packet), seen);
        assertEquals(List.of(packet), sent(player));

        // Without the named base handler the failure is swallowed.
        players().addChannelDuplexHandler(player, "missing", "other", new ChannelDuplexHandler());
        // The failed insert leaves no handler named other in the pipeline.
        assertNull(((CraftPlayer) player).getHandle().b.a().m.pipeline().get("other"));
    }

    @Test
    void blockChangesAreFakedAndReset() {
        // blockChanges keeps the latest fake change for each location, so each call replaces the
        // one before.
        Location location = new Location(world, 5, 60, 5);
        // Without data, a block keeps its default facing and level.
        players().sendBlockChange(player, location, XMaterial.FURNACE);
        assertEquals(BlockFace.NORTH, ((Directional) shown(player).blockChanges.get(location)).getFacing());
        players().sendBlockChange(player, location, XMaterial.WATER);
        assertEquals(0, ((Levelled) shown(player).blockChanges.get(location)).getLevel());

        // The data is a level for levelled blocks and a face index for directional ones.
        players().sendBlockChange(player, location, XMaterial.WATER, 3);
        assertEquals(3, ((Levelled) shown(player).blockChanges.get(location)).getLevel());
        // Face index 1 gives EAST.
        players().sendBlockChange(player, location, XMaterial.FURNACE, 1);
        assertEquals(BlockFace.EAST, ((Directional) shown(player).blockChanges.get(location)).getFacing());

        // The real block is changed after the fake ones, so resetBlock must read the world to send
        // glass.
        location.getBlock().setType(Material.GLASS);
        players().resetBlock(player, location);
        assertEquals(Material.GLASS, ((org.bukkit.block.data.BlockData) shown(player).blockChanges.get(location)).getMaterial());
    }

    @Test
    void absorptionHeartsAreRead() {
        // The absorption value is set on the player directly and read back through
        // getAbsorptionHearts.
        shown(player).absorption = 4.0;
        assertEquals(4.0, players().getAbsorptionHearts(player));
    }

    @Test
    void hiddenEntityIsNotSeenByThatPlayer() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        Player other = join("Other" + players);
        // Only player is told; other, who joined before the hide, still sees the creeper.
        players().hideEntity(player, creeper, plugin);
        assertFalse(player.canSee(creeper));
        assertTrue(other.canSee(creeper));
    }

    @Test
    void tntSourceIsSet() {
        TNTPrimed tnt = world.spawn(new Location(world, 1, 64, 1), TNTPrimed.class);
        entities().setTntSource(player, tnt);
        // assertSame checks for the very same player object, not an equal one.
        assertSame(player, tnt.getSource());
    }

    @Test
    void forceTeleportMovesWithinTheWorldOnly() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        // The yaw of 90 and the pitch of 10 are kept along with the coordinates.
        entities().forceTeleport(creeper, new Location(world, 10.5, 70, -3, 90, 10));
        assertEquals(new Location(world, 10.5, 70, -3, 90, 10), creeper.getLocation());

        World other = server.createWorld(new WorldCreator("other"));
        // A location in another world is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> entities().forceTeleport(creeper, new Location(other, 0, 0, 0)));
    }

    @Test
    void aiIsTurnedOffAndOn() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        // Both directions are checked: false clears hasAI and true sets it again.
        entities().setAi(creeper, false);
        assertFalse(creeper.hasAI());
        entities().setAi(creeper, true);
        assertTrue(creeper.hasAI());
    }

    @Test
    void entityIsSilenced() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        entities().setSilent(creeper, true);
        assertTrue(creeper.isSilent());
    }

    @Test
    void creeperIsIgnitedWithItsFuse() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        // The fuse is set before igniting, and both are then read back.
        entities().setCreeperMaxFuseTicks(creeper, 50);
        entities().igniteCreeper(creeper);
        assertEquals(50, creeper.getMaxFuseTicks());
        assertTrue(creeper.isIgnited());
    }

    @Test
    void creaturesAndAmbientMobsNavigate() {
        IronGolem golem = world.spawn(new Location(world, 1, 64, 1), IronGolem.class);
        entities().navigate(golem, new Location(world, 10.5, 64, -3), 1.2);
        // The target array holds x, y, z and speed in that order, here 10.5, 64, -3 and 1.2.
        assertArrayEquals(new double[] {10.5, 64, -3, 1.2}, ((CraftCreature) golem).getHandle().D().target);

        Ambient bat = world.spawn(new Location(world, 1, 64, 1), Ambient.class);
        // The overload with separate coordinates also works for an ambient mob, not only a
        // creature.
        entities().navigate(bat, 1, 2, 3, 0.5);
        assertArrayEquals(new double[] {1, 2, 3, 0.5},
                ((org.bukkit.craftbukkit.v1_19_R1.entity.CraftAmbient) bat).getHandle().D().target);
    }

    @Test
    void attributesAreSetAndRead() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        // The library constant matches Bukkit's GENERIC_ARMOR by name, so the base value is
        // visible through Bukkit as well.
        entities().setAttribute(creeper, EntityAttritbute.GENERIC_ARMOR, 7.0);
        assertEquals(7.0, creeper.getAttribute(Attribute.GENERIC_ARMOR).getBaseValue());
        assertEquals(7.0, entities().getAttribute(creeper, EntityAttritbute.GENERIC_ARMOR));
    }

    @Test
    void fakeDamageGoesToAllOrToOnePlayer() {
        Creeper creeper = world.spawn(new Location(world, 1, 64, 1), Creeper.class);
        // Cleared so that index 0 is the first effect fakeDamage broadcasts.
        world.entityEffects.clear();
        // With true, effect 2 is broadcast for the creeper's id through the world, and the last
        // world sound is the generic hurt sound.
        entities().fakeDamage(creeper, true);
        assertArrayEquals(new int[] {creeper.getEntityId(), 2}, world.entityEffects.get(0));
        assertEquals(Sound.ENTITY_GENERIC_HURT, world.sounds.get(world.sounds.size() - 1));

        // With false and a player, only that player's connection gets a status packet with the
        // creeper's id and 2; no sound is played for it, and the world keeps its single earlier
        // effect.
        entities().fakeDamage(creeper, false, player);
        PacketPlayOutEntityStatus status = (PacketPlayOutEntityStatus) sent(player).get(0);
        assertEquals(creeper.getEntityId(), status.a);
        assertEquals(2, status.b);
        assertTrue(shown(player).sounds.isEmpty());
        assertEquals(1, world.entityEffects.size());
    }

    @Test
    void ironGolemAttackEffectIsBroadcast() {
        IronGolem golem = world.spawn(new Location(world, 1, 64, 1), IronGolem.class);
        world.entityEffects.clear();
        // Broadcast through the world as effect 4 with the golem's id.
        entities().ironGolemAttackEffect(golem);
        assertArrayEquals(new int[] {golem.getEntityId(), 4}, world.entityEffects.get(0));
    }

    @Test
    void skullItemGetsItsTexture() {
        ItemStack skull = XMaterial.PLAYER_HEAD.parseItem();
        UUID owner = UUID.randomUUID();
        // The owner UUID becomes the id of the skull's profile, and the texture becomes its first
        // property.
        items().setTexture(skull, owner, "texture", false);
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        assertEquals(owner, meta.getPlayerProfile().getId());
        assertEquals("texture", meta.getPlayerProfile().getProperties().iterator().next().getValue());

        // Keeping the existing profile keeps its owner and replaces only the texture.
        items().setTexture(skull, "other");
        meta = (SkullMeta) skull.getItemMeta();
        assertEquals(owner, meta.getPlayerProfile().getId());
        // The whole property list is compared, so the old texture is gone rather than kept beside
        // the new one.
        assertEquals(List.of("other"), meta.getPlayerProfile().getProperties().stream().map(ProfileProperty::getValue).collect(Collectors.toList()));
    }

    @Test
    void itemIsMadeUnbreakable() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        items().setUnbreakable(sword, true);
        assertTrue(sword.getItemMeta().isUnbreakable());
    }

    @Test
    void stackSizeIsChanged() {
        // The change is made on the server item for ENDER_PEARL and read back through
        // CraftMagicNumbers.
        items().changeStackSize(Material.ENDER_PEARL, 16);
        assertEquals(16, CraftMagicNumbers.getItem(Material.ENDER_PEARL).getMaxStackSize());
    }

    @Test
    void itemNamesWithAndWithoutAmount() {
        ItemStack swords = new ItemStack(Material.DIAMOND_SWORD, 4);
        assertEquals("Diamond Sword", items().lookup(swords));
        // The colored suffix is a section sign, 7 and the amount in brackets; the NoColor variant
        // has the same suffix without the code.
        assertEquals("Diamond Sword \u00a77(4x)", items().lookupWithAmount(swords));
        assertEquals("Diamond Sword (4x)", items().lookupWithAmountNoColor(swords));

        // A custom name wins in lookupWithAmount only; a single item has no suffix.
        ItemMeta meta = swords.getItemMeta();
        meta.setDisplayName("Excalibur");
        swords.setItemMeta(meta);
        assertEquals("Excalibur \u00a77(4x)", items().lookupWithAmount(swords));
        swords.setAmount(1);
        assertEquals("Excalibur", items().lookupWithAmount(swords));
        // lookupWithAmountNoColor ignores the custom name, and with an amount of 1 no suffix is
        // added.
        assertEquals("Diamond Sword", items().lookupWithAmountNoColor(swords));

        // Potions are named from their potion data, with an uncolored suffix.
        assertEquals("Potion (3x)", items().lookupWithAmount(new ItemStack(Material.POTION, 3)));

        // A book without a title is named after its material.
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        book.setItemMeta(book.getItemMeta());
        // WRITTEN_BOOK in title case gives Written Book.
        assertEquals("Written Book", items().lookup(book));
    }

    @Test
    void potionEffectAndEnchantmentLines() {
        ItemStack potion = new ItemStack(Material.SPLASH_POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        // 1810 ticks at 20 per second is 90.5 s, shown as 90 sec., and amplifier 1 is level II.
        meta.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 1810, 1), true);
        // 39 ticks shows as 1 sec., and fire resistance is shown with no level even at amplifier
        // 3.
        meta.addCustomEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 39, 3), true);
        // A type that is not listed is named after itself.
        meta.addCustomEffect(new PotionEffect(PotionEffectType.GLOWING, 200, 0), true);
        potion.setItemMeta(meta);
        // Each line starts with two spaces, a dark gray box and a gray name, with the & codes left
        // untranslated; Glowing at amplifier 0 shows I, and 200 ticks shows as 10 sec.
        assertEquals(List.of("  &8\u25a1 &7Swiftness II 90 sec.", "  &8\u25a1 &7Fire Resistance 1 sec.", "  &8\u25a1 &7Glowing I 10 sec."),
                items().getPotionEffects(potion));
        // An item that is not a potion gives an empty list, not null.
        assertEquals(List.of(), items().getPotionEffects(new ItemStack(Material.DIAMOND)));

        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 4);
        sword.addUnsafeEnchantment(new Enchantment("UNKNOWN"), 9);
        // Levels 4 and 9 become the Roman numerals IV and IX, and an enchantment with no known
        // name is shown as a dash.
        assertEquals(List.of("Sharpness IV", "- IX"), items().getEnchantmens(sword, false));
    }

    @Test
    void itemBuilderBuildsAndSerializesItems() throws Exception {
        // Each builder call returns the builder, so the whole item is set up in one chain before
        // toItemStack.
        ItemBuilderNew builder = new ItemBuilderNew(Material.LEATHER_CHESTPLATE, 2)
                .setNameLegacy("&6Armor")
                .setLoreLegacy("&7First")
                .addLoreLegacy("Second")
                .setUnbreakable(true)
                .addEnchantmentGlow()
                .setModelData(5)
                .setLeatherArmorColor(Color.fromRGB(255, 0, 0));
        ItemStack stack = builder.toItemStack();
        LeatherArmorMeta meta = (LeatherArmorMeta) stack.getItemMeta();
        assertEquals("\u00a76Armor", meta.getDisplayName());
        assertEquals(List.of("\u00a77First", "Second"), meta.lore().stream().map(Compatibility1_19_2Test::text).collect(Collectors.toList()));
        assertTrue(meta.isUnbreakable());
        // The glow is a level 1 DURABILITY enchantment hidden by the HIDE_ENCHANTS flag.
        assertEquals(1, meta.getEnchants().get(Enchantment.DURABILITY));
        assertTrue(meta.getItemFlags().contains(ItemFlag.HIDE_ENCHANTS));
        assertEquals(5, meta.getCustomModelData());
        // RGB 255, 0, 0 packs to 0xFF0000.
        assertEquals(0xFF0000, meta.getColor().asRGB());

        // toBase64 gives Base64 text of a Java-serialized ItemStack, which ObjectInputStream reads
        // back here.
        ItemStack read = (ItemStack) new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(builder.toBase64()))).readObject();
        assertEquals(2, read.getAmount());
        assertEquals("\u00a76Armor", read.getItemMeta().getDisplayName());

        // A skull gets its texture, and the builder of a given stack leaves that stack untouched.
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        items().setTexture(skull, "original");
        // The builder starts from skull, but the new texture lands only on the built stack.
        ItemStack built = new ItemBuilderNew(skull).setTexture(UUID.randomUUID(), "texture", true).toItemStack();
        assertEquals("texture", ((SkullMeta) built.getItemMeta()).getPlayerProfile().getProperties().iterator().next().getValue());
        assertEquals("original", ((SkullMeta) skull.getItemMeta()).getPlayerProfile().getProperties().iterator().next().getValue());
    }

    @Test
    void hologramIsDisplayedChangedHiddenAndDestroyed() {
        List<String> lines = new ArrayList<>(Arrays.asList("&aTop", " ", "Bottom"));
        java.util.function.BiConsumer<Hologram, Player> callback = (h, p) -> { };
        // The lines are given top first, and the callback is kept as given.
        Hologram hologram = api.getHologramCompatibility().createHologram(new Location(world, 0, 100, 0), lines, callback);
        assertSame(callback, hologram.getCallback());
        // The blank line takes a row but no entity.
        assertEquals(2, hologram.getEntityIds().size());

        // display returns true and sends a spawn and a metadata packet for each stand, top line
        // first.
        assertTrue(hologram.display(player));
        List<Object> spawned = sent(player);
        assertEquals(List.of(PacketPlayOutSpawnEntity.class, PacketPlayOutEntityMetadata.class, PacketPlayOutSpawnEntity.class,
                PacketPlayOutEntityMetadata.class), types(spawned));
        CraftEntityBase top = ((PacketPlayOutSpawnEntity) spawned.get(0)).entity.getBukkitEntity();
        assertEquals("\u00a7aTop", top.getCustomName());
        // Line i of n sits 0.23 × (n − i) above the base, less 1.97: the top of three is at 100 +
        // 0.69 − 1.97 = 98.72, and the bottom at 100 + 0.23 − 1.97 = 98.26.
        assertEquals(100 + 0.23 * 3 - 1.97, top.getLocation().getY(), 1e-9);
        assertEquals(100 + 0.23 - 1.97, ((PacketPlayOutSpawnEntity) spawned.get(2)).entity.getBukkitEntity().getLocation().getY(), 1e-9);
        // The stand is invisible, so only its name shows.
        assertFalse(top.isVisible());
        assertTrue(hologram.canSee(player));

        // Below the blank line, the line's own stand is replaced and its old text comes back.
        int oldBottom = hologram.getEntityIds().get(1);
        // changeText returns the line's old text, and the new stand keeps the bottom height of
        // 98.26.
        assertEquals("Bottom", hologram.changeText(2, "&cNew"));
        List<Object> changed = sent(player);
        // The destroy for the old stand comes first, then the spawn of the stand that replaces it.
        assertArrayEquals(new int[] {oldBottom}, ((PacketPlayOutEntityDestroy) changed.get(0)).a);
        CraftEntityBase bottom = ((PacketPlayOutSpawnEntity) changed.get(1)).entity.getBukkitEntity();
        assertEquals("\u00a7cNew", bottom.getCustomName());
        assertEquals(100 + 0.23 - 1.97, bottom.getLocation().getY(), 1e-9);
        // The ids stay ordered top to bottom and now hold the new bottom id.
        assertEquals(List.of(top.getEntityId(), bottom.getEntityId()), hologram.getEntityIds());

        // The blank line, given text, gets a stand of its own at its height.
        assertEquals(" ", hologram.changeText(1, "&bMiddle"));
        changed = sent(player);
        assertEquals(List.of(PacketPlayOutSpawnEntity.class, PacketPlayOutEntityMetadata.class), types(changed));
        // The middle line, i = 1 of 3, sits at 100 + 0.46 − 1.97 = 98.49.
        assertEquals(100 + 0.23 * 2 - 1.97, ((PacketPlayOutSpawnEntity) changed.get(0)).entity.getBukkitEntity().getLocation().getY(), 1e-9);

        // Hiding sends three packets for the three stands while canSee stays true; only destroy
        // ends it.
        assertTrue(hologram.hide(player));
        assertEquals(3, sent(player).size());
        assertTrue(hologram.canSee(player));

        hologram.respawn(player);
        // respawn sends nine packets for the three stands, three for each.
        assertEquals(9, sent(player).size());

        assertTrue(hologram.destroy(player));
        assertEquals(3, sent(player).size());
        assertFalse(hologram.canSee(player));
        // A second destroy returns false and sends nothing.
        assertFalse(hologram.destroy(player));
        assertTrue(sent(player).isEmpty());
    }

    @Test
    void nickRefreshRemovesThenReaddsThePlayerForTheOthers() {
        Player viewer = join("Viewer" + players);
        Player hiding = join("Hiding" + players);
        // The player is hidden from hiding before the refresh, which the last assertion relies on.
        shown(hiding).hidePlayer(plugin, player);
        api.getNickHandler().refresh(plugin, player);

        // The viewer first gets a destroy with the player's id and then a tab-list packet with
        // action e, while the refreshed player itself gets nothing.
        List<Object> removed = sent(viewer);
        assertArrayEquals(new int[] {player.getEntityId()}, ((PacketPlayOutEntityDestroy) removed.get(0)).a);
        assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.e, ((PacketPlayOutPlayerInfo) removed.get(1)).c());
        assertTrue(sent(player).isEmpty());

        // The re-add is scheduled 20 ticks later: nothing has arrived after 19 ticks, and the
        // packets come on tick 20.
        server.getScheduler().advance(19);
        assertTrue(sent(viewer).isEmpty());
        server.getScheduler().advance(1);
        List<Object> added = sent(viewer);
        // The re-add lists the player, spawns it with its own UUID and sends its metadata.
        assertEquals(List.of(PacketPlayOutPlayerInfo.class, PacketPlayOutNamedEntitySpawn.class, PacketPlayOutEntityMetadata.class), types(added));
        assertEquals(player.getUniqueId(), ((PacketPlayOutNamedEntitySpawn) added.get(1)).b);
        // A viewer that has the player hidden is not shown it again.
        assertEquals(2, sent(hiding).size());
    }

    /**
     * Wraps NickChannelHandler1_19 in a handler placed before packet_handler, so each outgoing
     * packet goes through nick.write and is then passed on.
     */
    private static void addNickHandler(Player player) {
        NickChannelHandler1_19 nick = new NickChannelHandler1_19(player);
        players().addChannelDuplexHandler(player, "packet_handler", "nick", new ChannelDuplexHandler() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                nick.write(ctx, msg, promise);
                super.write(ctx, msg, promise);
            }
        });
    }

    @Test
    void nickChannelHandlerShowsNicknames() {
        Player other = join("Bob" + players);
        // Both players count as disguised by UUID and by name, and so does any value whose text
        // contains Objective.
        api.setIsDisguised(o -> o.equals(other.getUniqueId()) || o.equals(other.getName()) || o.equals(player.getName())
                || o.equals(player.getUniqueId()) || String.valueOf(o).contains("Objective"));
        // The connection's own player becomes Me, the objective gets the JSON text Nick, and any
        // other disguised value becomes Bobcat.
        api.setGetDisguisedName(o -> o.equals(player.getName()) || o.equals(player.getUniqueId()) ? "Me"
                : String.valueOf(o).contains("Objective") ? "{\"text\":\"Nick\"}" : "Bobcat");
        addNickHandler(player);
        addNickHandler(other);

        ((CraftPlayer) other).getHandle().getProfile().getProperties().put("textures", new Property("textures", "skin"));
        ((CraftPlayer) player).getHandle().getProfile().getProperties().put("textures", new Property("textures", "own"));
        // A server sends one packet object to every player; each connection rewrites it for its own player.
        PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a,
                ((CraftPlayer) other).getHandle(), ((CraftPlayer) player).getHandle());
        // Both connections get the same info packet, so each one rewrites it for its own view.
        players().sendPacket(other, info);
        players().sendPacket(player, info);
        PacketPlayOutScoreboardTeam team = new PacketPlayOutScoreboardTeam("team", "always", "always", List.of(player.getName(), other.getName()));
        // The team packet's member list is changed in place, so the second send starts from what
        // the first one left.
        players().sendPacket(player, team);
        // In the team, it keeps its real name and gets its nick beside it.
        assertEquals(List.of(player.getName(), "Bobcat", "Me"), team.j);
        // Sent to other, the same list is rewritten again from its current state.
        players().sendPacket(other, team);
        assertEquals(List.of("Me", other.getName(), "Bobcat"), team.j);
        players().sendPacket(player, new PacketPlayOutScoreboardObjective(IChatBaseComponent.literal("Objective")));
        List<Suggestion> suggestions = new ArrayList<>(List.of(new Suggestion(new StringRange(5, 7), other.getName()),
                new Suggestion(new StringRange(5, 7), "Bobby")));
        players().sendPacket(player, new PacketPlayOutTabComplete(1, new Suggestions(new StringRange(5, 7), suggestions)));

        List<Object> packets = sent(player);
        // In player's view, other appears as Bobcat with its real UUID and with its textures
        // removed.
        GameProfile nicked = ((PacketPlayOutPlayerInfo) packets.get(0)).b().get(0).a();
        assertEquals("Bobcat", nicked.getName());
        assertEquals(other.getUniqueId(), nicked.getId());
        assertTrue(nicked.getProperties().get("textures").isEmpty());
        // The connection's own player keeps its skin under its nick.
        GameProfile own = ((PacketPlayOutPlayerInfo) packets.get(0)).b().get(1).a();
        assertEquals("Me", own.getName());
        assertEquals("own", own.getProperties().get("textures").iterator().next().getValue());
        // The objective's JSON name is parsed, so the text shown is Nick.
        assertEquals("Nick", ((PacketPlayOutScoreboardObjective) packets.get(2)).c().getString());
        Suggestions tab = ((PacketPlayOutTabComplete) packets.get(3)).b;
        // Nicks replace the real names among the suggestions, if they start with what the suggestions share.
        assertEquals(List.of("Bobby", "Bobcat"), tab.getList().stream().map(Suggestion::getText).collect(Collectors.toList()));
        // The nick suggestion keeps the shared range, which starts at 5.
        assertEquals(5, tab.getList().get(1).getRange().getStart());
        // Reset here, or later tests would run with this callback still in place.
        api.setIsDisguised(o -> false);
    }

    @Test
    void chestOpensAndCloses() {
        Block chest = world.getBlockAt(3, 64, 3);
        chest.setType(Material.CHEST);
        world.blockActions.clear();
        api.getBlockCompatibility().openChest(chest, true);
        api.getBlockCompatibility().openChest(chest.getLocation(), false);
        // Each action records x, y, z, the block type, 1, and then 1 for open or 0 for closed; the
        // Location overload records the same as the Block one.
        assertEquals(List.of(List.of(3, 64, 3, Material.CHEST, 1, 1), List.of(3, 64, 3, Material.CHEST, 1, 0)), world.blockActions);
    }

    @Test
    void skullBlockTextureIsSetAndRead() {
        Block skull = world.getBlockAt(4, 64, 4);
        skull.setType(Material.PLAYER_HEAD);
        // A fresh skull has no texture and reads as "".
        assertEquals("", api.getBlockCompatibility().getSkull(skull));
        api.getBlockCompatibility().setSkull(skull, "texture");
        assertEquals("texture", api.getBlockCompatibility().getSkull(skull));

        Block stone = world.getBlockAt(5, 64, 4);
        stone.setType(Material.STONE);
        // setSkull does nothing on stone, so getSkull still gives "".
        api.getBlockCompatibility().setSkull(stone, "texture");
        assertEquals("", api.getBlockCompatibility().getSkull(stone));
    }

    @Test
    void worldIsReloadedWithoutSaving() {
        CraftWorld arena = (CraftWorld) server.createWorld(new WorldCreator("Arena"));
        arena.getBlockAt(0, 64, 0).setType(Material.STONE);
        // The stone set above is not saved, so the reloaded world has air there.
        api.getWorldCompatibility().reloadNoSave(arena);

        // The object from k() reports closed and not saved, and convertable reports closed.
        assertTrue(arena.getHandle().k().closed);
        assertFalse(arena.getHandle().k().saved);
        assertTrue(arena.getHandle().convertable.closed);
        World reloaded = Bukkit.getWorld("Arena");
        assertTrue(reloaded != arena);
        assertEquals(Material.AIR, reloaded.getBlockAt(0, 64, 0).getType());
        // No world named tmp exists afterwards.
        assertNull(Bukkit.getWorld("tmp"));
        // The old handle is no longer among the server's levels.
        assertFalse(net.minecraft.server.MinecraftServer.getServer().levels.contains(arena.getHandle()));
    }

    @Test
    void fallingBlocksAreSpawned() {
        // The XMaterial overload takes the block type from the material.
        FallingBlock sand = api.getWorldCompatibility().spawnFallingBlock(world, new Location(world, 0, 80, 0), XMaterial.SAND);
        assertEquals(Material.SAND, sand.getBlockData().getMaterial());
        assertTrue(world.getEntities().contains(sand));

        Block gravel = world.getBlockAt(6, 64, 6);
        gravel.setType(Material.GRAVEL);
        // The Block overload takes the block's own material, gravel here.
        FallingBlock falling = api.getWorldCompatibility().spawnFallingBlock(world, new Location(world, 0, 80, 0), gravel);
        assertEquals(Material.GRAVEL, falling.getBlockData().getMaterial());
    }

    private static NpcCompatibility1_19_2 npc(Location location) {
        // getLocation is overridden so that each NPC appears where the test places it.
        return new NpcCompatibility1_19_2() {
            @Override
            public Location getLocation() {
                return location;
            }
        };
    }

    @Test
    void npcIsSpawnedRespawnedAndDespawned() {
        NpcCompatibility1_19_2 npc = npc(new Location(world, 10.5, 64, 3, 90, 0));
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        // Spawning with a skin and an item sends six packets, in the order checked below.
        npc.spawn(player, new PlayerSkin("texture", "signature"), sword, plugin);

        List<Object> packets = sent(player);
        assertEquals(List.of(PacketPlayOutPlayerInfo.class, PacketPlayOutScoreboardTeam.class, PacketPlayOutNamedEntitySpawn.class,
                PacketPlayOutEntityMetadata.class, PacketPlayOutEntityHeadRotation.class, PacketPlayOutEntityEquipment.class), types(packets));
        PacketPlayOutPlayerInfo.PlayerInfoData tab = ((PacketPlayOutPlayerInfo) packets.get(0)).b().get(0);
        // The tab-list name is §8[NPC] followed by the NPC's name.
        assertEquals("\u00a78[NPC] " + npc.getName(), tab.a().getName());
        Property skin = tab.a().getProperties().get("textures").iterator().next();
        assertEquals("texture", skin.getValue());
        assertEquals("signature", skin.getSignature());
        assertEquals(EnumGamemode.CREATIVE, tab.b);
        // The NPC's team hides its name tag.
        assertEquals("never", ((PacketPlayOutScoreboardTeam) packets.get(1)).nameTagVisibility);
        PacketPlayOutNamedEntitySpawn spawn = (PacketPlayOutNamedEntitySpawn) packets.get(2);
        assertEquals(npc.getEntityId(), spawn.a);
        assertEquals(10.5, spawn.c);
        // A yaw of 90 becomes 90 × 256 / 360 = 64 steps.
        assertEquals(64, ((PacketPlayOutEntityHeadRotation) packets.get(4)).b);
        assertEquals(Material.DIAMOND_SWORD, ((PacketPlayOutEntityEquipment) packets.get(5)).item.bukkit.getType());

        // After 50 ticks the NPC is taken off the tab list with action e.
        server.getScheduler().advance(50);
        assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.e, ((PacketPlayOutPlayerInfo) sent(player).get(0)).c());

        // respawn starts with a destroy for the same id and then spawns the NPC again.
        npc.respawn(player, plugin);
        List<Object> respawned = sent(player);
        assertArrayEquals(new int[] {npc.getEntityId()}, ((PacketPlayOutEntityDestroy) respawned.get(0)).a);
        assertTrue(types(respawned).contains(PacketPlayOutNamedEntitySpawn.class));

        npc.despawn(player, plugin);
        assertArrayEquals(new int[] {npc.getEntityId()}, ((PacketPlayOutEntityDestroy) sent(player).get(0)).a);
    }

    @Test
    void npcOfAPlayerWithoutSkinGetsTheFallbackSkin() {
        NpcCompatibility1_19_2 npc = npc(new Location(world, 0, 64, 0));
        // With a null skin and no textures on the viewer, the NPC gets a fixed built-in texture
        // value.
        npc.spawn(player, null, plugin);
        GameProfile profile = ((PacketPlayOutPlayerInfo) sent(player).get(0)).b().get(0).a();
        assertTrue(profile.getProperties().get("textures").iterator().next().getValue().startsWith("eyJ0aW1lc3RhbXAiOjE1Mzc2MjMy"));

        // Once the viewer has its own textures, a null skin takes those instead.
        players().updateSkin(player, "own", "signed");
        npc.spawn(player, null, plugin);
        assertEquals("own", ((PacketPlayOutPlayerInfo) sent(player).get(0)).b().get(0).a().getProperties().get("textures").iterator().next().getValue());
    }
}
