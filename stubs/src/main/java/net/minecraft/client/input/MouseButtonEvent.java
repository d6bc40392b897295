package net.minecraft.client.input;

/** Stand-in for Minecraft 26.2's mouse button event: GUI-scaled position and button (0 is the left). */
public record MouseButtonEvent(double x, double y, int button) {
}
