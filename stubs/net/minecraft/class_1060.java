// Stand-in for the game's TextureManager (intermediary class_1060): binding reads the texture from the
// classpath, so a missing texture is an error; nothing is uploaded.
package net.minecraft;

public class class_1060 {
    public class_2960 bound;

    public void method_22813(class_2960 id) {
        if (getClass().getClassLoader().getResource("assets/" + id.namespace + "/" + id.path) == null) {
            throw new IllegalStateException("Missing texture " + id);
        }
        bound = id;
    }
}
