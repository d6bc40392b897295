package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft 26.2's RenderSystem: holds the device the game started its renderer on. */
public final class RenderSystem {
    private static GpuDevice device;

    private RenderSystem() {
    }

    public static void initRenderer(GpuDevice gpuDevice) {
        device = gpuDevice;
    }

    public static GpuDevice getDevice() {
        return device;
    }
}
