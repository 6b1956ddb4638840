/*
 * Applies Bukkit entity operations to the 1_8_R3 server internals: each method casts the Bukkit
 * object to its CraftBukkit class and works on the server-side handle, directly or by reflection.
 * The methods share no state, so they can be called in any order. Every cast expects a CraftBukkit
 * 1_8_R3 object and throws ClassCastException otherwise. setTntSource and setCreeperMaxFuseTicks
 * print reflective failures instead of throwing them, while fakeDamage falls back to a fixed hurt
 * sound.
 */
package net.raldenix.compatibility.v1_8.entity;

import com.cryptomorin.xseries.XSound;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import net.raldenix.compatibility.entity.EntityCompatibility;
import net.raldenix.compatibility.util.EntityAttritbute;
import net.raldenix.compatibility.util.ReflectionUtils;
import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.EntityIronGolem;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.EntityTNTPrimed;
import net.minecraft.server.v1_8_R3.GenericAttributes;
import net.minecraft.server.v1_8_R3.IAttribute;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityStatus;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreeper;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftTNTPrimed;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;

public class EntityCompatibility1_8 implements EntityCompatibility {

	/**
	 * Writes the owner's handle into the TNT handle's declared field named source; if the lookup
	 * or write fails, the stack trace is printed and the TNT keeps the source it had.
	 */
	@Override
	public void setTntSource(LivingEntity owner, TNTPrimed tnt) {
		EntityLiving nmsEntityLiving = ((CraftLivingEntity) owner).getHandle();
		EntityTNTPrimed nmsTNT = ((CraftTNTPrimed) tnt).getHandle();

		try {
			Field sourceField = EntityTNTPrimed.class.getDeclaredField("source");
			// Needed because getDeclaredField also returns non-public fields, which Field.set
			// rejects with IllegalAccessException unless access is opened.
			sourceField.setAccessible(true);
			sourceField.set(nmsTNT, nmsEntityLiving);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the handle's position and rotation directly instead of going through Entity.teleport,
	 * so a target in another world can't be handled and is refused before anything changes.
	 */
	@Override
	public void forceTeleport(Entity entity, Location location) {
		if (!entity.getWorld().equals(location.getWorld())) {
			throw new IllegalArgumentException("Must be in the same world");
		}

		((CraftEntity) entity).getHandle().setPositionRotation(location.getX(), location.getY(), location.getZ(),
				location.getYaw(), location.getPitch());
	}

	/**
	 * Takes the handle's tag, or a new empty one when getNBTTag returns null, passes it to c,
	 * writes NoAI, then passes it to f. NoAI is stored inverted: ai true gives 0, false gives 1.
	 */
	@Override
	public void setAi(Entity entity, boolean ai) {
		net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		NBTTagCompound tag = nmsEntity.getNBTTag();
		if (tag == null) {
			tag = new NBTTagCompound();
		}
		nmsEntity.c(tag);
		tag.setInt("NoAI", ai ? 0 : 1);
		nmsEntity.f(tag);
	}

	/**
	 * Same tag round trip as setAi, but Silent follows the flag directly: true gives 1, false
	 * gives 0.
	 */
	@Override
	public void setSilent(Entity entity, boolean silent) {
		net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		NBTTagCompound tag = nmsEntity.getNBTTag();
		if (tag == null) {
			tag = new NBTTagCompound();
		}
		nmsEntity.c(tag);
		tag.setInt("Silent", silent ? 1 : 0);
		nmsEntity.f(tag);
	}

	@Override
	public void igniteCreeper(Creeper creeper) {
		((CraftCreeper) creeper).getHandle().co();
	}

	/**
	 * Any exception from ReflectionUtils is printed and not rethrown, so the caller gets no sign
	 * that the fuse length was not set.
	 */
	@Override
	public void setCreeperMaxFuseTicks(Creeper creeper, int ticks) {
		EntityCreeper nmsCreeper = ((CraftCreeper) creeper).getHandle();
		try {
			ReflectionUtils.setValue(nmsCreeper, true, "maxFuseTicks", ticks);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both navigate overloads pass the coordinates and speed unchanged to the handle navigation's
	 * a; they differ only in the CraftBukkit type cast to.
	 */
	@Override
	public void navigate(Creature entity, double x, double y, double z, double speed) {
		((CraftCreature) entity).getHandle().getNavigation().a(x, y, z, speed);
	}

	@Override
	public void navigate(Ambient entity, double x, double y, double z, double speed) {
		((CraftAmbient) entity).getHandle().getNavigation().a(x, y, z, speed);
	}

	/**
	 * Resolves the attribute through the private getAttribute below; a constant it doesn't map
	 * throws UnsupportedOperationException carrying the constant's name before the entity is
	 * touched.
	 */
	@Override
	public void setAttribute(LivingEntity entity, EntityAttritbute attribute, double value) {
		IAttribute nmsAttribute = getAttribute(attribute)
				.orElseThrow(() -> new UnsupportedOperationException(attribute.name()));

		((CraftLivingEntity) entity).getHandle().getAttributeInstance(nmsAttribute).setValue(value);
	}

	@Override
	public double getAttribute(LivingEntity entity, EntityAttritbute attribute) {
		IAttribute nmsAttribute = getAttribute(attribute)
				.orElseThrow(() -> new UnsupportedOperationException(attribute.name()));

		return ((CraftLivingEntity) entity).getHandle().getAttributeInstance(nmsAttribute).getValue();
	}

	/**
	 * Maps five constants, GENERIC_KNOCKBACK_RESISTANCE to GenericAttributes.c; any other constant
	 * gives an empty Optional, which both public accessors turn into an exception.
	 */
	private Optional<IAttribute> getAttribute(EntityAttritbute attribute) {
		switch (attribute) {
		case GENERIC_MAX_HEALTH:
			return Optional.of(GenericAttributes.maxHealth);
		case GENERIC_FOLLOW_RANGE:
			return Optional.of(GenericAttributes.FOLLOW_RANGE);
		case GENERIC_KNOCKBACK_RESISTANCE:
			return Optional.of(GenericAttributes.c);
		case GENERIC_MOVEMENT_SPEED:
			return Optional.of(GenericAttributes.MOVEMENT_SPEED);
		case GENERIC_ATTACK_DAMAGE:
			return Optional.of(GenericAttributes.ATTACK_DAMAGE);
		default:
			return Optional.empty();
		}
	}

	/**
	 * Plays the hurt effect without damaging. With a null player the HURT status goes out through
	 * the entity's world and the sound plays in the world; otherwise both reach only that player.
	 * The sound name is the String returned by the handle's declared method bo; if finding or
	 * invoking it fails, XSound's ENTITY_PLAYER_HURT plays instead.
	 */
	@Override
	public void fakeDamage(LivingEntity entity, boolean sound, Player player) {
		EntityLiving target = ((CraftLivingEntity) entity).getHandle();
		if (player == null) {
			target.world.broadcastEntityEffect(target, EntityEffect.HURT.getData());
			if (sound) {
				try {
					Method method = EntityLiving.class.getDeclaredMethod("bo");
					method.setAccessible(true);
					target.makeSound((String) method.invoke(target), 1.0F, 1.0F);
				} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
					entity.getWorld().playSound(entity.getLocation(), XSound.ENTITY_PLAYER_HURT.parseSound(), 1.0F,
							1.0F);
				}
			}
		} else {
			PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus(((CraftEntity) entity).getHandle(),
					EntityEffect.HURT.getData());
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
			if (sound) {
				try {
					// Same reflective sound lookup, but the result, or the fallback, is played only
					// to the given player.
					Method method = EntityLiving.class.getDeclaredMethod("bo");
					method.setAccessible(true);
					player.playSound(entity.getLocation(), (String) method.invoke(target), 1.0F, 1.0F);
				} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
					player.playSound(entity.getLocation(), XSound.ENTITY_PLAYER_HURT.parseSound(), 1.0F, 1.0F);
				}
			}
		}
	}

	/**
	 * Broadcasts the status byte through the golem's world handle; unlike fakeDamage there is no
	 * single-player form.
	 */
	@Override
	public void ironGolemAttackEffect(IronGolem golem) {
		EntityIronGolem nmsGolem = ((CraftIronGolem) golem).getHandle();
		nmsGolem.world.broadcastEntityEffect(nmsGolem, (byte) 4);
	}

}
