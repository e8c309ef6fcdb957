// Stand-in for net.minecraft.world.entity.HumanoidArm: the main arm.
package net.minecraft.world.entity;

public enum HumanoidArm {
    /**
     * No getOpposite() here, unlike Minecraft.
     */
    LEFT, RIGHT
}
