// Stand-in for net.minecraft.world.entity.player.Player: game mode, abilities, food, item cooldowns, crouching,
// held items ticking in the hand, melee attacks, and Forge's player tick events.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameMode = GameType.SURVIVAL;
    /** What the player was shown on screen or in chat, newest last. */
    public final List<Component> shownMessages = new ArrayList<>();

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_);
    }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return foodData; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public GameType gameMode() { return gameMode; }

    protected void setGameType(GameType mode) {
        this.gameMode = mode;
        boolean creative = mode == GameType.CREATIVE;
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative || mode == GameType.SPECTATOR;
        abilities.f_35936_ = abilities.f_35934_;
    }

    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    public boolean m_6047_() { return m_20089_() == Pose.CROUCHING; }

    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !m_9236_().f_46443_) foodData.m_38703_(exhaustion);
    }

    public void m_5661_(Component message, boolean actionBar) { shownMessages.add(message); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }

    /** A melee hit: the attack damage plus the held sword's, then the stack's hurtEnemy. */
    public void m_5706_(Entity target) {
        ItemStack held = m_21205_();
        // Damage is only this plain sum, with no attack-strength charge, critical hit, enchantment
        // bonus, knockback or sweep as in the game.
        float damage = (float) m_21133_(Attributes.f_22281_) + (held.m_41720_() instanceof SwordItem s ? s.m_43299_() : 0.0F);
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living) {
            held.m_41640_(living, this);
        }
    }

    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        // Only mobs are asked and other entities give PASS, with no spectator check or held-item
        // interaction as in the game.
        return entity instanceof Mob mob ? mob.m_6096_(this, hand) : InteractionResult.PASS;
    }

    /** Forge's tick events around the tick; held items tick in the main hand (selected) and off hand. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (m_20089_() == Pose.STANDING || m_20089_() == Pose.CROUCHING) m_20124_(m_6144_() ? Pose.CROUCHING : Pose.STANDING);
        super.m_8119_();
        cooldowns.m_41518_();
        // Only the two held stacks tick, the main hand always as slot 0, where the game ticks
        // every inventory stack with its own slot.
        m_21205_().m_41666_(m_9236_(), this, 0, true);
        m_21206_().m_41666_(m_9236_(), this, 40, false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public float m_20236_(Pose pose) { return pose == Pose.CROUCHING ? 1.27F : 1.62F; }

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
