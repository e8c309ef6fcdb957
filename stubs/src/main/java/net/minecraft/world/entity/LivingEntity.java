// Stand-in for net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment, hurting and dying
// with Forge's events, gravity and drag while travelling.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean f_20890_;
    public int f_20919_;
    public int f_20916_;
    public int f_20917_;
    protected float f_20898_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20921_;
    public boolean f_20911_;
    public int f_20913_;
    protected boolean f_20899_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private float speed;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.f_41583_);
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {}

    // --- attributes and health ---------------------------------------------------------------


    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public double m_21172_(Attribute attribute) {
        AttributeInstance i = m_21051_(attribute);
        return i == null ? 0.0 : i.m_22115_();
    }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Mth.m_14036_(health, 0.0F, m_21233_()); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /**
     * Forge's LivingHealEvent is not posted here, so nothing can change or cancel the heal.
     */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    public float m_6113_() { return speed; }

    public void m_7910_(float speed) { this.speed = speed; }

    public void m_21564_(float zza) { this.f_20902_ = zza; }

    // --- effects -----------------------------------------------------------------------------

    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }

    public boolean m_147207_(MobEffectInstance inst, @Nullable Entity source) {
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        if (old.m_19558_(inst)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    /** Forge asks MobEffectEvent.Applicable first; a DENY or ALLOW result decides. */
    public boolean m_7301_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        // Minecraft then refuses regeneration and poison for undead mobs; this stub accepts every
        // effect the event leaves at DEFAULT.
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }


    /**
     * Forge's MobEffectEvent.Remove, which can cancel the removal, is not posted here.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        effect.m_6386_(this, attributes, inst.m_19564_());
        return true;
    }

    protected void m_21217_() {
        if (m_9236_().f_46443_) return;
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.m_19552_(this, () -> {})) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                m_21195_(inst.m_19544_());
            }
        }
    }

    // --- equipment and use -------------------------------------------------------------------

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /**
     * Forge's use-start event, which may change the duration, is not posted; the duration comes
     * from the stack.
     */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.useItem = stack;
        this.usedHand = hand;
        this.useItemRemaining = stack.m_41779_();
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    public InteractionHand m_7655_() { return usedHand; }

    public int m_21252_() { return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0; }

    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    /** Holding up a shield for at least five ticks. */
    public boolean m_21254_() {
        return m_6117_() && useItem.m_41720_().m_6164_(useItem) == UseAnim.BLOCK && m_21252_() >= 5;
    }

    public void m_6674_(InteractionHand hand) {
        this.f_20911_ = true;
        this.f_20913_ = 0;
    }

    public void m_21190_(InteractionHand hand) {}

    public boolean m_21255_() { return false; }

    // --- combat ------------------------------------------------------------------------------

    @Nullable
    public LivingEntity m_21188_() { return lastHurtByMob; }

    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    @Nullable
    public LivingEntity m_21214_() { return lastHurtMob; }

    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity l) this.lastHurtMob = l;
    }

    /**
     * Difficulty is not checked here; Minecraft refuses player targets on peaceful and asks the
     * target whether it can be seen as an enemy.
     */
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof net.minecraft.world.entity.player.Player p && (p.m_5833_() || p.m_7500_()));
    }

    public boolean m_6040_() { return false; }

    /** No block collision box lies between the two pairs of eyes, within 128 blocks. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (from.m_82557_(to) > 128.0 * 128.0) return false;
        // Samples points a quarter block apart instead of Minecraft's ray cast through collision
        // shapes.
        int steps = (int) Math.ceil(from.m_82554_(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_165921_(to, i / (double) steps);
            net.minecraft.core.BlockPos bp = net.minecraft.core.BlockPos.m_274446_(p);
            for (var box : m_9236_().m_8055_(bp).m_60812_(m_9236_(), bp).m_83299_())
                if (box.m_82386_(bp.m_123341_(), bp.m_123342_(), bp.m_123343_()).m_82390_(p)) return false;
        }
        return true;
    }

    /**
     * Forge's attack event, then invulnerability frames (a second hit within ten ticks only deals what
     * exceeds the first), Forge's hurt event, the health loss, knockback from the attacker and death.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft's hurt also lets a raised shield block the damage and fire resistance ignore
        // fire; this stub does neither.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean full = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            full = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity la) {
            m_6703_(la);
            la.m_21335_(this);
        }
        if (full && attacker != null) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            if (dx * dx + dz * dz < 1.0E-4) dx = (m_217043_().m_188500_() - m_217043_().m_188500_()) * 0.01;
            m_147240_(0.4, dx, dz);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /**
     * No armour, enchantment, resistance or absorption reduction here, and Forge's
     * LivingDamageEvent is not posted, unlike Minecraft's actuallyHurt.
     */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) return;
        m_21153_(m_21223_() - event.getAmount());
    }

    /** Pushed away from (x, z) by the strength, less the knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        // Forge's LivingKnockBackEvent, which can cancel or rescale the push, is not posted here.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        this.f_19812_ = true;
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(old.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, old.f_82480_ / 2.0 + strength) : old.f_82480_,
                old.f_82481_ / 2.0 - push.f_82481_);
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) {
            List<ItemEntity> drops = new ArrayList<>();
            m_7472_(source, drops);
            // Looting level 0 and recently-hit true are fixed here; Minecraft derives them from
            // the killing blow and recent player damage.
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, true)))
                drops.forEach(m_9236_()::m_7967_);
        }
        m_9236_().m_7605_(this, (byte) 3);
        m_20124_(Pose.DYING);
    }

    /** What the loot table drops; no loot tables are evaluated here. */
    protected void m_7472_(DamageSource source, List<ItemEntity> drops) {}

    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump boost does not shorten the fall here; Minecraft subtracts its amplifier plus one
        // from the distance before the multiplier.
        int damage = Mth.m_14165_((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // --- ticking -----------------------------------------------------------------------------

    /** Forge's living tick event comes first; canceling it skips the tick. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!m_213877_()) m_8107_();
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20911_ = false;
            f_20913_ = 0;
        }
        f_20921_ = f_20911_ ? f_20913_ / 6.0F : 0.0F;
        f_267362_.update(m_20184_());
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        // Reaching zero only clears the use here; Minecraft finishes using the item, applying its
        // result such as eating.
        if (m_6117_() && --useItemRemaining <= 0) m_5810_();
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    /** The AI step on the server side (none for the dead and dying), then movement. */
    public void m_8107_() {
        if (!m_9236_().f_46443_ && m_6142_() && !m_21224_()) m_6140_();
        if (!m_9236_().f_46443_) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected boolean m_6142_() { return true; }

    protected void m_6140_() {}

    /** Moves along the input at the entity's speed, then gravity (0.08) and drag (0.98, ground friction 0.546). */
    public void m_7023_(Vec3 input) {
        // Friction is a fixed 0.6 on ground and fluids are ignored; Minecraft uses the friction of
        // the block below.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        float accel = m_20096_() ? m_6113_() : 0.02F;
        if (input.m_82556_() > 1.0E-7) {
            Vec3 in = (input.m_82556_() > 1.0 ? input.m_82541_() : input).m_82490_(accel);
            float s = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), c = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
            m_20256_(m_20184_().m_82520_(in.f_82479_ * c - in.f_82481_ * s, in.f_82480_, in.f_82481_ * c + in.f_82479_ * s));
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 d = m_20184_();
        double dy = m_20068_() ? d.f_82480_ : d.f_82480_ - 0.08;
        // Without gravity the vertical speed is scaled by friction here; Minecraft scales it by
        // 0.98 either way.
        m_20334_(d.f_82479_ * friction, m_20068_() ? dy * friction : dy * 0.98, d.f_82481_ * friction);
    }

    @Override
    public float m_6080_() { return f_20885_; }

    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }
}
