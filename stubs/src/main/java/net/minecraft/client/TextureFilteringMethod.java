package net.minecraft.client;

/** Stand-in for Minecraft 26.2's texture filtering choice. */
public enum TextureFilteringMethod {
    NONE,
    RGSS,
    ANISOTROPIC
}
