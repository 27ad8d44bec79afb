// Stand-in for the game with Fabric Loader and Mod Menu: loads the mod through fabric.mod.json, then
// runs one command a line from standard input (a client tick and a world frame for each move, Mod Menu's
// Configure button, clicks on the screen shown) and prints what the game would show. No mod logic.
package host;

import com.evrizo.rendering.WindParticleManager;
import com.evrizo.util.SpeedTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class GameHost {
    private static final List<String> FLAGS =
            List.of("sprint", "spectator", "elytra", "swim", "underwater", "speed", "ride", "third-person");
    private static final long TICK_NANOS = 50_000_000L;

    private final class_310 client = class_310.method_1551();
    private final ModMenuApi modMenu;
    private class_243 lastPos;
    private long lastTickNanos;
    private int ticks;

    /** Creates the entrypoints that fabric.mod.json names and initialises the client one. */
    public GameHost() throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(
                GameHost.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = new Gson().fromJson(in, JsonObject.class).getAsJsonObject("entrypoints");
        }
        ((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();
        modMenu = (ModMenuApi) create(entrypoints, "modmenu");
    }

    private static Object create(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        // Only the first class listed under the key is built, where Fabric Loader builds every one
        // listed.
        String className = entrypoints.getAsJsonArray(name).get(0).getAsString();
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** Runs one command and returns what it prints. */
    public String run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "move":
                return move(words);
            case "leave":
                client.field_1724 = null;
                client.field_1687 = null;
                lastPos = null;
                return tickAndFrame(null);
            case "configure":
                client.method_1507(modMenu.getModConfigScreenFactory().create(client.currentScreen));
                return widgets();
            case "press":
                return click(Integer.parseInt(words[1]), 0.5);
            case "slide":
                return click(Integer.parseInt(words[1]), Double.parseDouble(words[2]));
            default:
                return "unknown command: " + line;
        }
    }

    private String move(String[] words) throws InterruptedException {
        List<String> flags = List.of(words).subList(4, words.length);
        for (String flag : flags) {
            if (!FLAGS.contains(flag)) return "unknown flag: " + flag + " (known: " + String.join(" ", FLAGS) + ")";
        }
        // A new player object is built for every move, whereas the game keeps one player entity
        // from tick to tick.
        class_746 player = new class_746();
        player.pos = new class_243(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
        player.sprinting = flags.contains("sprint");
        player.spectator = flags.contains("spectator");
        player.fallFlying = flags.contains("elytra");
        player.swimming = flags.contains("swim");
        player.submerged = flags.contains("underwater");
        if (flags.contains("speed")) player.effects.add(class_1294.field_5904);
        if (flags.contains("ride")) {
            player.vehicle = new class_1297();
            // Vehicle velocity is taken as the step since the last move, zero on the first, not
            // motion the game simulates.
            player.vehicle.velocity = lastPos == null ? class_243.field_1353 : player.pos.method_1020(lastPos);
        }
        lastPos = player.pos;
        client.field_1724 = player;
        if (client.field_1687 == null) client.field_1687 = new class_638();

        class_4184 camera = new class_4184();
        camera.pos = player.method_5836(1f);
        camera.thirdPerson = flags.contains("third-person");
        return tickAndFrame(camera);
    }

    /** One client tick, paced 50 ms after the last, then one world frame when a world is loaded. */
    private String tickAndFrame(class_4184 camera) throws InterruptedException {
        // Ticks are spaced at least 50 ms apart, as at the game's 20 per second, but each is
        // followed by at most one world frame, where the game draws frames on their own schedule;
        // a late tick gives a negative wait, which TimeUnit.sleep returns from at once.
        if (lastTickNanos != 0L) TimeUnit.NANOSECONDS.sleep(lastTickNanos + TICK_NANOS - System.nanoTime());
        lastTickNanos = System.nanoTime();
        ticks++;
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
        class_286.drawn.clear();
        if (client.field_1687 != null) {
            WorldRenderContext context = new WorldRenderContext(new class_4587(), camera);
            WorldRenderEvents.AFTER_TRANSLUCENT.listeners().forEach(listener -> listener.afterTranslucent(context));
        }
        SpeedTracker tracker = SpeedTracker.get();
        return String.format("tick %d: speed %.3f active %b reason %s particles %d vertices %d",
                ticks, tracker.horizontalSpeed(), tracker.active(),
                tracker.reason().isEmpty() ? "-" : tracker.reason(),
                WindParticleManager.get().active().size(), class_286.drawn.size());
    }

    private String widgets() {
        StringBuilder out = new StringBuilder("screen: " + shown());
        List<class_339> children = client.currentScreen.children;
        for (int i = 0; i < children.size(); i++) {
            out.append(String.format("%n[%d] %s", i, children.get(i).message.getString()));
        }
        return out.toString();
    }

    /** A click at a position from 0 (left edge) to 1 (right edge) of widget n of the screen shown. */
    private String click(int n, double position) {
        class_339 widget = client.currentScreen.children.get(n);
        widget.onClick(widget.x + position * widget.width);
        return String.format("[%d] %s | screen: %s", n, widget.message.getString(), shown());
    }

    private String shown() {
        class_437 screen = client.currentScreen;
        return screen == null ? "game" : screen.field_22785.getString();
    }

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            try {
                System.out.println(host.run(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }
}
