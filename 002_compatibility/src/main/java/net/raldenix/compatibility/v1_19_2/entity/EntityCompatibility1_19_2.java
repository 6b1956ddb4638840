/*
 * Implements EntityCompatibility for one server build, mostly by passing calls straight to the
 * Bukkit API. It reaches into server-internal handles for teleporting, pathfinding, per-player
 * hurt packets and the golem attack effect. The methods share no state and each acts only on the
 * objects passed to it. The casts to CraftBukkit classes require entities and players created by a
 * CraftBukkit-based server.
 */
package net.raldenix.compatibility.v1_19_2.entity;

import net.raldenix.compatibility.entity.EntityCompatibility;
import net.raldenix.compatibility.util.EntityAttritbute;
import net.minecraft.network.protocol.game.PacketPlayOutEntityStatus;
import net.minecraft.world.entity.animal.EntityIronGolem;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;

public class EntityCompatibility1_19_2 implements EntityCompatibility {

	@Override
	public void setTntSource(LivingEntity owner, TNTPrimed tnt) {
		tnt.setSource(owner);
	}

	@Override
	public void forceTeleport(Entity entity, Location location) {
		// The handle call below receives only coordinates and angles and no world, so the world
		// check has to happen here. A target in another world throws IllegalArgumentException.
		if(!entity.getWorld().equals(location.getWorld()))
			throw new IllegalArgumentException("Must be in the same world");
		((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	@Override
	public void setAi(Entity entity, boolean ai) {
		// In Bukkit only living entities have an AI flag, so any other entity is left unchanged
		// without an error.
		if(entity instanceof LivingEntity)
			((LivingEntity) entity).setAI(ai);
	}

	@Override
	public void setSilent(Entity entity, boolean silent) {
		entity.setSilent(silent);
	}

	@Override
	public void igniteCreeper(Creeper creeper) {
		creeper.ignite();
	}

	@Override
	public void setCreeperMaxFuseTicks(Creeper creeper, int ticks) {
		creeper.setMaxFuseTicks(ticks);

	}

	/**
	 * The Creature must be backed by CraftCreature, otherwise the cast throws ClassCastException.
	 * The target point and speed go through the handle's D() result.
	 */
	@Override
	public void navigate(Creature entity, double x, double y, double z, double speed) {
		((CraftCreature) entity).getHandle().D().a(x, y, z, speed);

	}

	/**
	 * Same as the Creature overload, for ambient mobs such as bats.
	 */
	@Override
	public void navigate(Ambient entity, double x, double y, double z, double speed) {
		((CraftAmbient) entity).getHandle().D().a(x, y, z, speed);

	}

	@Override
	public void setAttribute(LivingEntity entity, EntityAttritbute attribute, double value) {
		// The adapter enum is mapped to Bukkit's Attribute by constant name. Each EntityAttritbute
		// constant therefore needs a same-named Attribute constant, or valueOf throws
		// IllegalArgumentException.
		AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));
		// An entity that lacks the attribute is left unchanged without an error.
		if(instance != null)
			instance.setBaseValue(value);
	}

	@Override
	public double getAttribute(LivingEntity entity, EntityAttritbute attribute) {
		AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));
		if(instance != null)
			return instance.getBaseValue();
		// A missing attribute reads as 0.0, which callers cannot tell apart from a real zero base
		// value.
		return 0.0D;
	}

	/**
	 * Only the hurt look and sound are produced; the entity's health is never touched. With no
	 * player, everyone nearby sees and hears it. With a player, only that player does.
	 */
	@Override
	public void fakeDamage(LivingEntity entity, boolean sound, Player player) {
		if(player == null) {
			if(sound && entity.getHurtSound() != null)
				entity.getWorld().playSound(entity.getLocation(), entity.getHurtSound(), 1F, 1F);
			entity.playEffect(EntityEffect.HURT);
		}else {
			// The HURT effect's status byte goes directly into this player's connection, so no
			// other player sees the flash.
			PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus(((CraftEntity) entity).getHandle(), EntityEffect.HURT.getData());
			((CraftPlayer) player).getHandle().b.a(packet);
			if(sound && entity.getHurtSound() != null)
				player.playSound(entity.getLocation(), entity.getHurtSound(), 1F, 1F);
		}		
	}

	@Override
	public void ironGolemAttackEffect(IronGolem golem) {
		EntityIronGolem nmsGolem = ((CraftIronGolem) golem).getHandle();
		// Calls a on the handle's s field with the golem and status byte 4; the golem's state is
		// not otherwise changed.
		nmsGolem.s.a(nmsGolem, (byte) 4);
	}

}
