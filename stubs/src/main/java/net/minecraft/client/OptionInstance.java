package net.minecraft.client;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 26.2's option: a captioned value from a value set, with a change listener. */
public final class OptionInstance<T> {
    private final Component caption;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(
        String captionKey,
        TooltipSupplier<T> tooltip,
        CaptionBasedToString<T> toString,
        ValueSet<T> values,
        T initialValue,
        Consumer<T> onValueUpdate
    ) {
        this.caption = Component.translatable(captionKey);
        this.toString = toString;
        this.values = values;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public static <T> TooltipSupplier<T> noTooltip() {
        return value -> null;
    }

    public T get() {
        return this.value;
    }

    /**
     * This stub accepts any value without checking it against the value set, while the real option
     * validates it and, for an illegal value, logs an error and falls back to its initial value.
     */
    public void set(T value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            this.onValueUpdate.accept(value);
        }
    }

    public ValueSet<T> values() {
        return this.values;
    }

    /** A button whose message is the caption with the current value. */
    public AbstractWidget createButton(Options options, int x, int y, int width) {
        // The widget only shows text and has no click or slider action, unlike the real cycle
        // button or slider, and its label is fixed when it is created, so later set calls do not
        // change it.
        return new AbstractWidget(x, y, width, this.toString.toString(this.caption, this.value)) {
        };
    }

    @Override
    public String toString() {
        return this.caption.getString();
    }

    public interface TooltipSupplier<T> {
        Component apply(T value);
    }

    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
    }

    public interface ValueListSupplier<T> {
        List<T> getSelectedList();
    }

    public interface CycleableValueSet<T> extends ValueSet<T> {
        ValueListSupplier<T> valueListSupplier();
    }

    public interface SliderableValueSet<T> extends ValueSet<T> {
        double toSliderValue(T value);

        T fromSliderValue(double fraction);

        default Optional<T> next(T value) {
            return Optional.empty();
        }

        default Optional<T> previous(T value) {
            return Optional.empty();
        }
    }

    public interface SliderableOrCyclableValueSet<T> extends SliderableValueSet<T> {
        boolean createCycleButton();
    }

    /** A fixed list of values, stepped through in order. */
    public record Enum<T>(List<T> values) implements CycleableValueSet<T> {
        @Override
        public ValueListSupplier<T> valueListSupplier() {
            return () -> this.values;
        }
    }

    /** Whole numbers from min to max; shown as a cycle button instead of a slider when asked. */
    public record IntRange(int minInclusive, int maxInclusive, boolean createCycleButton) implements SliderableOrCyclableValueSet<Integer> {
        public IntRange(int minInclusive, int maxInclusive) {
            this(minInclusive, maxInclusive, false);
        }

        @Override
        public double toSliderValue(Integer value) {
            return this.maxInclusive == this.minInclusive ? 0.0 : (value - this.minInclusive) / (double) (this.maxInclusive - this.minInclusive);
        }

        @Override
        public Integer fromSliderValue(double fraction) {
            return this.minInclusive + (int) Math.round(fraction * (this.maxInclusive - this.minInclusive));
        }

        @Override
        public Optional<Integer> next(Integer value) {
            return value < this.maxInclusive ? Optional.of(value + 1) : Optional.empty();
        }

        @Override
        public Optional<Integer> previous(Integer value) {
            return value > this.minInclusive ? Optional.of(value - 1) : Optional.empty();
        }
    }

    /** Decimal numbers from min to max. */
    public record DoubleRange(double min, double max) implements SliderableValueSet<Double> {
        @Override
        public double toSliderValue(Double value) {
            return (value - this.min) / (this.max - this.min);
        }

        @Override
        public Double fromSliderValue(double fraction) {
            return this.min + fraction * (this.max - this.min);
        }
    }
}
