/*
 * LitePal-stored batch file whose only field is its name; renaming it has to move its rows' name
 * too, or they lose their link.
 */
package quavato.asdfw.saomiao.entity;

import org.litepal.crud.LitePalSupport;

/** A batch-scan file; its texts are the PiLiangModel rows with its filename as name. */
public class Tab2FileModel extends LitePalSupport {
    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
