// Stand-in for net.minecraft.util.Unit: the single-value memory payload.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
