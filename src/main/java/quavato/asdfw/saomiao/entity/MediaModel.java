/*
 * Immutable holder for one picked file's path, which may be null.
 */
package quavato.asdfw.saomiao.entity;

public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
