// Stand-in for the game's MutableText (intermediary class_5250): a translation key with appended parts,
// translated from the assets/<namespace>/lang/en_us.json files of the game and of each mod on the classpath.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_5250 implements class_2561 {
    private static Map<String, String> english;

    private final String key;
    private final List<Object> siblings = new ArrayList<>();

    class_5250(String key) { this.key = key; }

    public class_5250 method_27693(String literal) {
        siblings.add(literal);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** Colours are drawn by the renderer, which is not rebuilt; the text reads the same. */
    public class_5250 method_27692(class_124 formatting) { return this; }

    @Override
    public String getString() {
        // The game translates through the selected language and fills in arguments, but this stub
        // always reads English and appends parts without filling any placeholders.
        StringBuilder out = new StringBuilder(lang().getOrDefault(key, key));
        for (Object sibling : siblings) {
            out.append(sibling instanceof class_2561 text ? text.getString() : sibling);
        }
        return out.toString();
    }

    /**
     * The table is built once and kept for the process, so it is never reloaded as the game's
     * language is on resource reload.
     */
    private static synchronized Map<String, String> lang() {
        if (english != null) return english;
        english = new HashMap<>();
        ClassLoader loader = class_5250.class.getClassLoader();
        try {
            List<String> namespaces = new ArrayList<>(List.of("minecraft"));
            for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                namespaces.add(read(mod).get("id").getAsString());
            }
            for (String namespace : namespaces) {
                URL file = loader.getResource("assets/" + namespace + "/lang/en_us.json");
                if (file == null) continue;
                read(file).entrySet()
                        .forEach(e -> english.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return english;
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }
}
