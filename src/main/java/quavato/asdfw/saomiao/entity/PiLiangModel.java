/*
 * A text row saved by LitePal; name is the batch file it belongs to and the only key for finding
 * it.
 */
package quavato.asdfw.saomiao.entity;

import org.litepal.crud.LitePalSupport;

public class PiLiangModel extends LitePalSupport {
    private String name;
    private String content;

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
