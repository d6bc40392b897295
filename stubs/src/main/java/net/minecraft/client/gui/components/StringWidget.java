package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 26.2's text label widget, as wide as its text. */
public class StringWidget extends AbstractWidget {
    public StringWidget(Component message, Font font) {
        super(0, 0, font.width(message), message);
    }
}
