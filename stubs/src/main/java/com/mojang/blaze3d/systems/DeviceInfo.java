package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft 26.2's Blaze3D device info: the adapter's name and the renderer backend's name. */
public record DeviceInfo(String name, String backendName) {
}
