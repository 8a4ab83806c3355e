package com.collage.editor.model;

/**
 * A font of the assets: the name shown and its asset path.
 */
public class Font {
    public String name;
    /**
     * An asset path, not a file on storage.
     */
    public String path;

    public Font(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
