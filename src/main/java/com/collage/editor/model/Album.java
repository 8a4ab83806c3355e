package com.collage.editor.model;

/**
 * One folder of images (name = folder name, path = an image shown as its thumbnail, folderPath =
 * the folder), or one image of a folder (path = the image file).
 */
public class Album {

    public String name;
    /**
     * For a folder this is its first image by name; for an image it is the file itself.
     */
    public String path;
    public String folderPath;

    public Album(String name, String path, String folderPath) {
        this.name = name;
        this.path = path;
        this.folderPath = folderPath;
    }
}
