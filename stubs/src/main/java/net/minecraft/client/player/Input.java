// Stand-in for net.minecraft.client.player.Input: the player's movement keys this tick.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
}
