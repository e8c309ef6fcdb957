// Stand-in for net.minecraft.world.damagesource.DamageType: a kind of damage, known by its key.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
