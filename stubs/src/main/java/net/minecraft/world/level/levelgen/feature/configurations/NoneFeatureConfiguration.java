// Stand-in for net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration: no settings.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    /** The codec of the empty configuration; here the configuration itself stands for it. */
    public static final NoneFeatureConfiguration f_67815_ = f_67816_;
}
