// Stand-in for net.minecraft.sounds.SoundEvents: the game sounds the mod plays. Nothing here plays them, so each
// carries an id made from its field name.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game, which registers each sound in its sound event registry under the sound's real
 * id, these are plain objects put in no registry, and their ids are not the game's.
 */
public class SoundEvents {
    public static final SoundEvent f_11668_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11668_"));
    public static final SoundEvent f_11677_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11677_"));
    public static final SoundEvent f_11679_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11679_"));
    public static final SoundEvent f_11708_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11708_"));
    public static final SoundEvent f_11731_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11731_"));
    public static final SoundEvent f_11732_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11732_"));
    public static final SoundEvent f_11733_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11733_"));
    public static final SoundEvent f_11734_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11734_"));
    public static final SoundEvent f_11735_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11735_"));
    public static final SoundEvent f_11736_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11736_"));
    public static final SoundEvent f_11737_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11737_"));
    public static final SoundEvent f_11738_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11738_"));
    public static final SoundEvent f_11739_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11739_"));
    public static final SoundEvent f_11744_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11744_"));
    public static final SoundEvent f_11794_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11794_"));
    public static final SoundEvent f_11894_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11894_"));
    public static final SoundEvent f_11912_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11912_"));
    public static final SoundEvent f_11913_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11913_"));
    public static final SoundEvent f_11914_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11914_"));
    public static final SoundEvent f_11936_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11936_"));
    public static final SoundEvent f_11998_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_11998_"));
    public static final SoundEvent f_12008_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12008_"));
    public static final SoundEvent f_12009_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12009_"));
    public static final SoundEvent f_12010_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12010_"));
    public static final SoundEvent f_12011_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12011_"));
    public static final SoundEvent f_12012_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12012_"));
    public static final SoundEvent f_12057_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12057_"));
    public static final SoundEvent f_12058_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12058_"));
    public static final SoundEvent f_12059_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12059_"));
    public static final SoundEvent f_12089_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12089_"));
    public static final SoundEvent f_12317_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12317_"));
    public static final SoundEvent f_12344_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12344_"));
    public static final SoundEvent f_12382_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12382_"));
    public static final SoundEvent f_12389_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12389_"));
    public static final SoundEvent f_12442_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_12442_"));
    public static final SoundEvent f_144117_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_144117_"));
    public static final SoundEvent f_144127_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_144127_"));
    public static final SoundEvent f_144212_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_144212_"));
    public static final SoundEvent f_144243_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_144243_"));
    public static final SoundEvent f_215734_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215734_"));
    public static final SoundEvent f_215735_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215735_"));
    public static final SoundEvent f_215737_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215737_"));
    public static final SoundEvent f_215740_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215740_"));
    public static final SoundEvent f_215750_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215750_"));
    public static final SoundEvent f_215762_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215762_"));
    public static final SoundEvent f_215763_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215763_"));
    public static final SoundEvent f_215769_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215769_"));
    public static final SoundEvent f_215771_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215771_"));
    public static final SoundEvent f_215772_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215772_"));
    public static final SoundEvent f_215773_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215773_"));
    public static final SoundEvent f_215775_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215775_"));
    public static final SoundEvent f_215776_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215776_"));
    public static final SoundEvent f_215777_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215777_"));
    public static final SoundEvent f_215778_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215778_"));
    public static final SoundEvent f_215779_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215779_"));
    public static final SoundEvent f_215780_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215780_"));
    public static final SoundEvent f_215781_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_215781_"));
    public static final SoundEvent f_276532_ = new SoundEvent(new ResourceLocation("minecraft", "soundf_276532_"));

    private SoundEvents() {}
}
