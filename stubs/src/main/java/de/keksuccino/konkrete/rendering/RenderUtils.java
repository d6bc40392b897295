package de.keksuccino.konkrete.rendering;

import com.mojang.blaze3d.systems.RenderSystem;

/** Stand-in for Konkrete's RenderUtils: Konkrete's own answer, from the running device's backend name. */
public final class RenderUtils {
    private RenderUtils() {
    }

    public static boolean isVulkanActive() {
        return "Vulkan".equalsIgnoreCase(RenderSystem.getDevice().getDeviceInfo().backendName());
    }
}
