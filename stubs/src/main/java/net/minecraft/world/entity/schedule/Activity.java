// Stand-in for net.minecraft.world.entity.schedule.Activity: what a brain is busy with.
package net.minecraft.world.entity.schedule;

public class Activity {
    public static final Activity f_37979_ = new Activity("idle");
    public static final Activity f_37988_ = new Activity("fight");

    private final String name;

    private Activity(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
