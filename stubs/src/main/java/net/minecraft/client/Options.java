// Stand-in for net.minecraft.client.Options: the client settings in use.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
