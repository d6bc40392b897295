package net.fabricmc.loader.launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader's launcher: finds every {@code fabric.mod.json} on the class path, adds the mixin
 * configs they name, bootstraps the Mixin library and runs Minecraft's own {@code main} through a class loader
 * that passes the game, Konkrete and the mods through the Mixin transformer. One loader per JVM.
 */
public final class Launcher {
    private static final String GAME_MAIN = "net.minecraft.client.main.Main";

    static GameClassLoader loader;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Class.forName(GAME_MAIN, true, loader()).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Runs the game in this JVM with {@code script} as the player's typed commands; returns the printed lines. */
    public static List<String> run(String script, String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Class.forName(GAME_MAIN, true, loader())
            .getMethod("run", InputStream.class, PrintStream.class, String[].class)
            .invoke(null, new ByteArrayInputStream(script.getBytes(UTF_8)), new PrintStream(out, true, UTF_8), args);
        return out.toString(UTF_8).lines().toList();
    }

    private static synchronized GameClassLoader loader() throws Exception {
        if (loader == null) {
            loader = new GameClassLoader(Launcher.class.getClassLoader());
            MixinBootstrap.init();
            Enumeration<URL> mods = loader.getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), UTF_8)) {
                    JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                    if (mod.has("mixins")) {
                        // Each entry is read as a plain config name; Fabric Loader also accepts
                        // objects with config and environment fields, which getAsString rejects
                        // here.
                        for (JsonElement config : mod.getAsJsonArray("mixins")) {
                            Mixins.addConfiguration(config.getAsString());
                        }
                    }
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            LauncherMixinService service = (LauncherMixinService) MixinService.getService();
            service.gotoPhase(MixinEnvironment.Phase.INIT);
            service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            loader.transformer = service.createTransformer();
        }
        return loader;
    }
}
