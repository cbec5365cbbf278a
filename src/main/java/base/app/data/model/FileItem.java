/*
 * Immutable pair of an entry name and a flag telling whether the entry is a directory. Both are
 * fixed at construction and only read back.
 */
package base.app.data.model;

/**
 * One entry of a file listing.
 */
public class FileItem {
    private final String name;
    private final boolean directory;

    public FileItem(String name, boolean directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }
}
