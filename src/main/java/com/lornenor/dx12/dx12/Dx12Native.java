package com.lornenor.dx12.dx12;

/** JNI binding to the mod's native DirectX 12 library ({@code gl4dx12}). */
public final class Dx12Native {
    static {
        System.loadLibrary("gl4dx12");
    }

    private Dx12Native() {
    }

    /** The GPU's DirectX 12 features as {@code key=value;...}, or null when they cannot be read. */
    public static native String dx12GetCapabilities();
}
