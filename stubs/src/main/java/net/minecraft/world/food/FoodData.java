// Stand-in for net.minecraft.world.food.FoodData: food level, saturation and the exhaustion that drains them.
package net.minecraft.world.food;

public class FoodData {
    public float f_38698_;

    public void m_38703_(float exhaustion) { this.f_38698_ = Math.min(f_38698_ + exhaustion, 40.0F); }

    public float m_150380_() { return f_38698_; }
}
