/*
 * Runs the game from text instead of a window: unlike Minecraft's entry point, which opens a
 * window and runs a render loop, this reads one command a line, draws the current screen first,
 * and turns the command into screen input or printed output until the input ends.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import de.keksuccino.konkrete.rendering.RenderUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft 26.2's entry point: starts the game on its Options screen
 * ({@code --gameDir DIR --width W --height H}, GUI-scaled) and takes the player's input as typed commands, one a
 * line (see README.md), until the input ends.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        run(System.in, System.out, args);
    }

    public static void run(InputStream in, PrintStream out, String[] args) throws IOException {
        Map<String, String> settings = new HashMap<>(Map.of("--gameDir", "run", "--width", "480", "--height", "270"));
        // Arguments pair up as a name then a value, and a trailing name without a value is
        // dropped.
        for (int i = 0; i + 1 < args.length; i += 2) {
            settings.put(args[i], args[i + 1]);
        }
        File gameDirectory = new File(settings.get("--gameDir"));
        gameDirectory.mkdirs();
        Window window = new Window(Integer.parseInt(settings.get("--width")), Integer.parseInt(settings.get("--height")));
        Minecraft minecraft = new Minecraft(gameDirectory, window, out);
        minecraft.setScreen(new OptionsScreen());
        double mouseX = -1;
        double mouseY = -1;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] words = line.trim().split("\\s+");
            Screen screen = minecraft.screen;
            if (screen != null) {
                // The game draws a frame before it takes each input.
                screen.extractRenderState(new GuiGraphicsExtractor(), (int) mouseX, (int) mouseY, 0.0F);
            }
            try {
                switch (words[0]) {
                    case "" -> {
                    }
                    case "open" -> minecraft.setScreen(new VideoSettingsScreen(screen, minecraft, minecraft.options));
                    case "frame" -> {
                        if (words.length > 2) {
                            mouseX = Integer.parseInt(words[1]);
                            mouseY = Integer.parseInt(words[2]);
                        }
                        out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
                        if (screen != null) {
                            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                            screen.extractBackground(graphics, (int) mouseX, (int) mouseY, 0.0F);
                            screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0.0F);
                            graphics.texts().forEach(text -> out.println("text " + text));
                            if (words[words.length - 1].equals("fills")) {
                                graphics.fills().forEach(fill -> out.println("fill " + fill));
                            }
                        }
                    }
                    case "click", "drag", "release" -> {
                        double x = Double.parseDouble(words[1]);
                        double y = Double.parseDouble(words[2]);
                        MouseButtonEvent event = new MouseButtonEvent(x, y, words.length > 3 ? Integer.parseInt(words[3]) : 0);
                        if (words[0].equals("click")) {
                            screen.mouseClicked(event, false);
                        } else if (words[0].equals("drag")) {
                            // The drag distance is measured from the last recorded pointer, so
                            // after click 10 20, drag 15 22 passes 5 and 2.
                            screen.mouseDragged(event, x - mouseX, y - mouseY);
                        } else {
                            screen.mouseReleased(event);
                        }
                        mouseX = x;
                        mouseY = y;
                    }
                    case "scroll" -> {
                        mouseX = Double.parseDouble(words[1]);
                        mouseY = Double.parseDouble(words[2]);
                        screen.mouseScrolled(mouseX, mouseY, 0.0, Double.parseDouble(words[3]));
                    }
                    case "key" -> screen.keyPressed(new KeyEvent(Integer.parseInt(words[1])));
                    case "type" -> line.trim().substring(4).trim().codePoints()
                        .forEach(codepoint -> screen.charTyped(new CharacterEvent(codepoint)));
                    case "shift" -> minecraft.setShiftDown(words[1].equals("down"));
                    case "lang" -> minecraft.getLanguageManager().setSelected(words[1]);
                    case "list" -> {
                        OptionsList list = new OptionsList(minecraft, window.getGuiScaledWidth());
                        list.addHeader(Component.translatable("options.video.display.header"));
                        list.addSmall(minecraft.options.enableVsync(), minecraft.options.fullscreen());
                        list.addBig(minecraft.options.gamma());
                        list.extractRenderState(new GuiGraphicsExtractor(), -1, -1, 0.0F);
                        for (OptionsList.AbstractEntry entry : list.children()) {
                            for (AbstractWidget widget : entry.widgets()) {
                                out.println("widget " + widget.getX() + " " + widget.getY() + " " + widget.getWidth() + " "
                                    + widget.getMessage().getString());
                            }
                        }
                    }
                    case "konkrete" -> out.println("konkrete " + RenderUtils.isVulkanActive());
                    default -> out.println("unknown command: " + line);
                }
            } catch (RuntimeException e) {
                // A bad line, such as one with a missing word or a malformed number, prints an
                // error, and reading goes on with the next line.
                out.println("error: " + line + ": " + e);
            }
        }
    }
}
