// Stand-in for the game's Identifier (intermediary class_2960).
package net.minecraft;

public final class class_2960 {
    public final String namespace, path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Unlike the game, no character check here.
     */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
