/*
 * Shows a player-shaped NPC to one viewer purely by sending 1.8 protocol packets, with no
 * server-side entity. spawn picks a skin (the viewer's signed texture, or a fixed pair), builds a
 * random-named profile and entity id, and hides the name tag with a scoreboard team packet. It
 * then sends the tab-list entry, spawn, head rotation and optional equipment packets, and removes
 * the tab-list entry 50 ticks later. Profile, entity id, name and hand item stay in fields, so
 * respawn and despawn address the same entity; respawn therefore needs an earlier spawn. Packet
 * fields are filled by reflection through setValue and getValue.
 */
package net.raldenix.compatibility.v1_8.npc;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.npc.NpcCompatibility;
import net.raldenix.compatibility.npc.PlayerSkin;
import net.raldenix.compatibility.util.ReflectionUtils;
import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_8_R3.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class NpcCompatibility1_8 implements NpcCompatibility {

    /**
     * The entity id shared by every packet for this NPC; it is assigned in spawn and reused by
     * respawn, despawn and the equipment packet.
     */
    private int entityId;
    private String name;

    /**
     * The profile built in spawn; respawn and both tab-list methods reuse it, so calling them
     * before spawn meets a null profile.
     */
    private GameProfile gameProfile;
    /**
     * Only replaced when spawn receives a non-null item; respawn re-sends whatever is stored here.
     */
    private ItemStack handItem;

    /**
     * Set true by respawn and false by despawn.
     */
    private boolean visible;

    /**
     * Sends an ADD_PLAYER info packet carrying this NPC's profile, latency 1 and a prefixed
     * display name built from the random name.
     */
    public void addTablist(Player player, JavaPlugin plugin) {
        // Register player NPC to tablist
        PacketPlayOutPlayerInfo tabInfo = new PacketPlayOutPlayerInfo();

        PacketPlayOutPlayerInfo.PlayerInfoData data = tabInfo.new PlayerInfoData(gameProfile, 1,
                WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("§8[NPC] " + this.name)[0]);

        // getValue yields the packet's own entry list, or null if reflection fails; the entry is
        // appended and the list written back before sending.
        @SuppressWarnings("unchecked")
        List<PacketPlayOutPlayerInfo.PlayerInfoData> infoList = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) this
                .getValue(tabInfo, "b");
        infoList.add(data);

        this.setValue(tabInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
        this.setValue(tabInfo, "b", infoList);
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, tabInfo);
    }

    /**
     * Mirrors addTablist with REMOVE_PLAYER, building the same entry from the stored profile, so
     * the client drops the tab-list line while the spawned entity stays.
     */
    public void removeTablist(Player player, JavaPlugin plugin) {
        // Remove player NPC from tablist
        PacketPlayOutPlayerInfo tabInfo = new PacketPlayOutPlayerInfo();

        PacketPlayOutPlayerInfo.PlayerInfoData data = tabInfo.new PlayerInfoData(gameProfile, 1,
                WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("§8[NPC] " + name)[0]);

        @SuppressWarnings("unchecked")
        List<PacketPlayOutPlayerInfo.PlayerInfoData> infoList = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) this
                .getValue(tabInfo, "b");
        infoList.add(data);
        setValue(tabInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
        setValue(tabInfo, "b", infoList);
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, tabInfo);
    }

    /**
     * Re-sends the spawn sequence with the stored profile and entity id instead of new ones, so
     * the client sees the same NPC again after despawn; the tab-list entry is again removed 50
     * ticks (2.5 s at 20 ticks per second) later.
     */
    public void respawn(Player player, JavaPlugin plugin) {
        // Spawn player NPC
        PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn();
        setValue(spawn, "a", entityId);
        setValue(spawn, "b", gameProfile.getId());
        // Positions are sent as fixed-point values in 1/32 block: x = 10.5 becomes floor(336.0) =
        // 336.
        setValue(spawn, "c", MathHelper.floor(this.getLocation().getX() * 32.0D));
        setValue(spawn, "d", MathHelper.floor(this.getLocation().getY() * 32.0D));
        setValue(spawn, "e", MathHelper.floor(this.getLocation().getZ() * 32.0D));
        // Angles are scaled to 256 steps per turn: yaw 90 gives 64, while yaw 270 gives 192, which
        // the byte cast wraps to -64, the same direction.
        setValue(spawn, "f", (byte) (this.getLocation().getYaw() * 256.0F / 360.0F));
        setValue(spawn, "g", (byte) (this.getLocation().getPitch() * 256.0F / 360.0F));
        DataWatcher dataWatcher = new DataWatcher(null);
        dataWatcher.a(10, (byte) 127);
        setValue(spawn, "i", dataWatcher);
        // The tab-list entry goes out before the spawn packet so the client already knows the
        // profile and its textures when the entity appears.
        addTablist(player, plugin);
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, spawn);
        visible = true;

        // Send head rotation packet to fix rotation
        PacketPlayOutEntityHeadRotation rotationpacket = new PacketPlayOutEntityHeadRotation();
        setValue(rotationpacket, "a", entityId);
        setValue(rotationpacket, "b", (byte) (getLocation().getYaw() * 256.0F / 360.0F));
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, rotationpacket);

        // Send item in NPC hand packet
        if (handItem != null) {
            PacketPlayOutEntityEquipment equipmentpacket;
            // Slot 0 is the held item in 1.8 equipment packets; asNMSCopy converts the Bukkit
            // stack to the server's stack type.
            equipmentpacket = new PacketPlayOutEntityEquipment(entityId, 0, CraftItemStack.asNMSCopy(handItem));
            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, equipmentpacket);
        }

        // Despawn tablist name
        Bukkit.getScheduler().runTaskLater(plugin, () -> removeTablist(player, plugin), 50);

    }

    /**
     * Uses the first signed texture property from the viewer's own profile as the skin. When the
     * viewer's profile has no texture property at all, crack is set and the built-in texture and
     * signature pair below is used instead.
     */
    @SuppressWarnings("deprecation")
    public void spawn(Player player, ItemStack handItem, JavaPlugin plugin) {
        Collection<Property> properties = ((CraftPlayer) player).getProfile().getProperties().get("textures");
        boolean crack = false;
        if (!properties.isEmpty()) {
            for (Property p : properties) {
                if (p.hasSignature()) {
                    spawn(player, new PlayerSkin(p.getValue(), p.getSignature()), handItem, plugin);
                    break;
                }
            }
        } else {
            crack = true;
        }
        if (crack) {
            PlayerSkin voodooSkin = new PlayerSkin(
                    "eyJ0aW1lc3RhbXAiOjE1Mzc2MjMyNjE2NDAsInByb2ZpbGVJZCI6ImUzNTRlNjNjYzUxNzQ4MTdhZThmZjI5MDkxY2NjN2VjIiwicHJvZmlsZU5hbWUiOiJ2b29kb290amUwIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9jNGIxNzU1OWRhZTgyNzk2NzJlMmYwMWNmOTBjMWRmNmI0ODBiYTcwOGYwYjVhYWYwZWY2MzUzNzAzZmJiZThlIn19fQ==",
                    "xDU9x2lOf45h2DqfWyqxWFFfuCiN8YD7HvvKJJxq+8oyDRsj5Lwl/JWHlzPNnOjHYg74HRHZoYic4IZj2qCYHqptAFeW22kLBXJEyw1Ahly7KBl/gc5VTX41qtOKaF5U9W8x6tkQUOaIVj5cr9mlEngmU0uIlckTobDV+5t9HAIrRjEJ5XSwTcYFjSV1sOVWS3GnzA9Az3OIthOQ42PbzdOTy/w6KikFx778Fj5rEhXbGWOeZHoxk3lWesthXYZK2nkO4PSCjLAxnVEj00aXygKD2esFtceGzSL5lNDiQXHiw7KXTbpKazTajAHXgt6psUbQgFbMCbA1M/ogF/94r+C+vhRB+Ykdq8FfFFL2Qz8X6QNBTWssh8au7Hayo8wfqfzSMJNenik2BniCZvhw/R4icQIR+dC4r1ZEr+I6DbARwif7ge2vP9EH9M+aiqkeZQHNqxBMYqnPCvo9pK/Y6TPep5D0K6gAv3f/RfUltaNs5oHVnQ3OmliiijoGtF0cvyCQY7aAMvhNQYU5vPDyH7F9M0gR92aoSp/7Zehf0JuxyEupjr/4v/86v1PbTdKVN0whFBk5d0TzMjoc2pYGeT0PjxZ86Ey/rlWeK/lTvoGaYfpB1826N9FMUBS6kLDMEI2u8HfHrUNI9I765Flz2cBrrz51A5QBMD00LyyDkNw=");
            spawn(player, voodooSkin, handItem, plugin);
        }

    }

    /**
     * Creates a new identity on every call: a random 8-character name, a random UUID and a fresh
     * entity id. Calling it twice without despawn therefore leaves the first NPC on the client
     * under its old id.
     */
    public void spawn(Player player, PlayerSkin skin, ItemStack handItem, JavaPlugin plugin) {
        name = randomString(8);
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        profile.getProperties().put("textures",
                new Property("textures", skin.getTexture(), skin.getSignature()));

        gameProfile = profile;

        // Spawn player NPC
        PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn();

        // Math.ceil(Math.random() * 10000) lies in 0..10000; with a random value of 0.12345 and
        // viewer id 50, the id is 1235 + 2000 + 50 = 3285.
        entityId = (int) Math.ceil(Math.random() * 10000) + 2000 + player.getEntityId();
        setValue(spawn, "a", entityId);
        setValue(spawn, "b", profile.getId());
        setValue(spawn, "c", MathHelper.floor(this.getLocation().getX() * 32.0D));
        setValue(spawn, "d", MathHelper.floor(this.getLocation().getY() * 32.0D));
        setValue(spawn, "e", MathHelper.floor(this.getLocation().getZ() * 32.0D));
        setValue(spawn, "f", (byte) (this.getLocation().getYaw() * 256.0F / 360.0F));
        setValue(spawn, "g", (byte) (this.getLocation().getPitch() * 256.0F / 360.0F));

        DataWatcher dataWatcher = new DataWatcher(null);
        dataWatcher.a(10, (byte) 127);

        setValue(spawn, "i", dataWatcher);

        // Hide player NPC name
        try {
            // Builds a team whose name and display name are both the NPC's name, with that name as
            // its only member. Any failure is printed, and spawning continues without the team.
            PacketPlayOutScoreboardTeam scbpacket = new PacketPlayOutScoreboardTeam();

            setValue(scbpacket, "a", profile.getName());
            setValue(scbpacket, "b", profile.getName());
            setValue(scbpacket, "e", "never");
            setValue(scbpacket, "h", 0);
            setValue(scbpacket, "i", 1);

            // The packet's member collection is read by reflection and added to in place rather
            // than replaced.
            Field f = scbpacket.getClass().getDeclaredField("g");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Collection<String> playersCollection = (Collection<String>) f.get(scbpacket);
            playersCollection.add(profile.getName());

            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, scbpacket);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Same order as in respawn: profile entry first, then the entity spawn.
        addTablist(player, plugin);
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, spawn);

        PacketPlayOutEntityHeadRotation rotationpacket = new PacketPlayOutEntityHeadRotation();
        // getEntityId() returns the entityId assigned above in this call.
        setValue(rotationpacket, "a", getEntityId());
        setValue(rotationpacket, "b", (byte) (getLocation().getYaw() * 256.0F / 360.0F));
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, rotationpacket);

        // The hand item is stored only when it is non-null, so respawn keeps showing the last item
        // given.
        if (handItem != null) {
            this.handItem = handItem;

            PacketPlayOutEntityEquipment equipmentpacket;
            equipmentpacket = new PacketPlayOutEntityEquipment(entityId, 0, CraftItemStack.asNMSCopy(handItem));
            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, equipmentpacket);
        }

        // Despawn tablist name
        Bukkit.getScheduler().runTaskLater(plugin, () -> removeTablist(player, plugin), 50);
    }

    /**
     * A destroy packet for the stored id removes the NPC only for this viewer; profile and id
     * remain, so respawn can show it again.
     */
    public void despawn(Player player, JavaPlugin plugin) {
        CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player,
                new PacketPlayOutEntityDestroy(new int[] { entityId }));
        visible = false;
    }

    /**
     * Failures are printed and ignored, so a field that cannot be set keeps its default and the
     * packet is still sent.
     */
    private void setValue(Object obj, String name, Object value) {
        try {
            ReflectionUtils.setValue(obj, true, name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the reflective read fails, after printing the exception.
     */
    private Object getValue(Object obj, String name) {
        try {
            return ReflectionUtils.getValue(obj, true, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 36 characters, lowercase letters then digits, so each position of a generated name has 36
     * possible values.
     */
    public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * A single generator shared by all instances and both randomString overloads.
     */
    private static final Random RANDOM = new Random();

    /**
     * Generate a random String with a given size
     *
     * @param size of the random String.
     * @return random String.
     */
    public static String randomString(int size) {
        return randomString(size, ALPHABET);
    }

    /**
     * Generate a random String with a given size, and a given alphabet.
     *
     * @param size     of the random String.
     * @param alphabet to use.
     * @return random String.
     */
    public static String randomString(int size, String alphabet) {
        // Size 0 yields an empty string; a negative size makes the StringBuilder constructor
        // throw, and an empty alphabet makes nextInt(0) throw IllegalArgumentException.
        StringBuilder sb = new StringBuilder(size);

        for (int i = 0; i < size; i++) {
            char ch = alphabet.charAt(RANDOM.nextInt(alphabet.length()));
            sb.append(ch);
        }

        return sb.toString();
    }

    public int getEntityId() {
        return entityId;
    }

    /**
     * The random name from the last spawn, or null before any spawn.
     */
    public String getName() {
        return name;
    }
}
