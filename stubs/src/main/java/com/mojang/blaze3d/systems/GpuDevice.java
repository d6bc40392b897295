package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft 26.2's Blaze3D GPU device: the renderer is not rebuilt, the device only describes itself. */
public final class GpuDevice {
    private final DeviceInfo deviceInfo;

    public GpuDevice(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }
}
