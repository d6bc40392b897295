package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Stand-in for Minecraft 26.2's text component. There is no language table: a translatable one reads as its key. */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /** The key, followed by the arguments in brackets when there are any. */
    public static Component translatable(String key, Object... args) {
        return new Component(args.length == 0 ? key
            : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", key + "(", ")")));
    }

    public String getString() {
        return this.text;
    }

    /**
     * Plain text, unlike Minecraft's structured toString.
     */
    @Override
    public String toString() {
        return this.text;
    }
}
