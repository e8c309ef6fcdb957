/*
 * A lantern block item that, on the server, draws ambient particles and periodically purifies or
 * burns mobs near the player holding it. The per-tick hook acts only for a player's selected stack
 * or the exact stack returned by m_21206_. Every 4 values of the level's m_46467_ counter it draws
 * a rotating ring, and every INTERVAL values it scans a box around the player. Each living entity
 * in reach is first offered to LanternPurify.revert. Only entities that were not reverted, that
 * are Enemy, and that are not sculk creatures take DAMAGE. Both outcomes draw a dust beam from the
 * lantern point to the target.
 */
package com.example.echogolem.item;

import com.example.echogolem.effect.RadiationEffect;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CrimsonSculkLanternItem extends BlockItem {

	public static final int RADIUS = 7;

	public static final float DAMAGE = 2F;

	public static final int INTERVAL = 20;

	private static final org.joml.Vector3f RED = new org.joml.Vector3f(1.0F, 0.10F, 0.10F);

	private static final org.joml.Vector3f CRIMSON = new org.joml.Vector3f(0.75F, 0.02F, 0.12F);

	public CrimsonSculkLanternItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	public static boolean isHeldBy(Player player) {
		return player.m_21205_().m_41720_() instanceof CrimsonSculkLanternItem
				|| player.m_21206_().m_41720_() instanceof CrimsonSculkLanternItem;
	}

	@Override

	public boolean m_5812_(ItemStack stack) {
		return false;
	}

	@Override
	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
		if (!(level instanceof ServerLevel sl) || !(entity instanceof Player player)) {
			return;
		}
		// This is a reference comparison: in an unselected slot, only the very stack object
		// returned by m_21206_ passes.
		if (!selected && player.m_21206_() != stack) {
			return;
		}

		long t = sl.m_46467_();
		Vec3 pos = lanternPos(player);
		// Both timers key off the level counter, so all lanterns in one level pulse on the same
		// ticks.
		if (t % 4L == 0L) {
			ambient(sl, pos, t);
		}
		if (t % INTERVAL == 0L) {
			burn(sl, player, pos);
		}
	}

	// Point slightly in front of the player at chest height, following the horizontal look direction
	private static Vec3 lanternPos(Player player) {
		Vec3 look = player.m_20154_();
		Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
		// A look nearly straight up or down has almost no horizontal part, so it falls back to +Z
		// instead of normalizing a near-zero vector.
		flat = flat.m_82556_() < 1.0E-4D ? new Vec3(0.0D, 0.0D, 1.0D) : flat.m_82541_();
		// For example, looking along +X from (0, 64, 0) gives (0.6, 65.1, 0).
		return player.m_20182_().m_82520_(0.0D, 1.1D, 0.0D).m_82549_(flat.m_82490_(0.6D));
	}

	private static void burn(ServerLevel level, Player player, Vec3 from) {
		for (LivingEntity e : level.m_45976_(LivingEntity.class,
				new AABB(player.m_20183_()).m_82400_(RADIUS))) {
			if (e == player || !e.m_6084_()) {
				continue;
			}
			Vec3 target = e.m_20182_().m_82520_(0.0D, e.m_20206_() * 0.5D, 0.0D);
			// The target point is the entity position raised by half of m_20206_, and it is
			// allowed up to RADIUS + 0.5 = 7.5 from the lantern point.
			if (target.m_82554_(from) > RADIUS + 0.5D) {
				continue;
			}

			// Revert runs first and skips damage, so a purified entity takes no hit on the same
			// pulse, whether or not it is an Enemy.
			if (LanternPurify.revert(level, e)) {
				beam(level, from, target);
				continue;
			}

			if (e instanceof Enemy && !RadiationEffect.isSculkCreature(e)) {
				e.m_6469_(level.m_269111_().m_269104_(player, player), DAMAGE);
				beam(level, from, target);
			}
		}
	}

	private static void beam(ServerLevel level, Vec3 from, Vec3 to) {
		Vec3 d = to.m_82546_(from);
		// Two particles per block of distance, with at least 2 steps. A 5-block beam gives 10
		// steps and 11 particles, because both ends are drawn.
		int steps = Math.max(2, (int) (d.m_82553_() * 2.0D));
		for (int i = 0; i <= steps; i++) {
			double k = i / (double) steps;
			// Every third particle, starting with the first, uses RED; the rest use CRIMSON.
			level.m_8767_(
					new DustParticleOptions(i % 3 == 0 ? RED : CRIMSON, 1.1F),
					from.f_82479_ + d.f_82479_ * k, from.f_82480_ + d.f_82480_ * k,
					from.f_82481_ + d.f_82481_ * k, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
	}

	private static void ambient(ServerLevel level, Vec3 pos, long t) {

		// A hexagon of radius 0.5 in the X–Z plane with one dot per edge, turning 0.05 radians per
		// counter value, or 0.2 between ambient draws.
		GeoFx.polygon(level, new DustParticleOptions(RED, 0.9F), pos,
				new Vec3(1.0D, 0.0D, 0.0D), new Vec3(0.0D, 0.0D, 1.0D), 6, 0.5D, t * 0.05D, 1);

		level.m_8767_(new DustParticleOptions(CRIMSON, 1.2F),
				pos.f_82479_, pos.f_82480_ + 0.3D, pos.f_82481_, 1, 0.15D, 0.10D, 0.15D, 0.02D);

		// Roughly one ambient pass in five adds this extra particle.
		if (level.f_46441_.m_188503_(5) == 0) {
			level.m_8767_(ParticleTypes.f_235900_,
					pos.f_82479_, pos.f_82480_ + 0.4D, pos.f_82481_, 1, 0.10D, 0.10D, 0.10D, 0.01D);
		}
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// Three tooltip lines from translation keys, each in its own colour.
		tooltip.add(Component.m_237115_("tooltip.echogolem.crimson_sculk_light")
				.m_130940_(ChatFormatting.RED));
		tooltip.add(Component.m_237115_("tooltip.echogolem.crimson_sculk_light.placed")
				.m_130940_(ChatFormatting.DARK_RED));
		tooltip.add(Component.m_237115_("tooltip.echogolem.crimson_sculk_light.revert")
				.m_130940_(ChatFormatting.LIGHT_PURPLE));
	}
}
