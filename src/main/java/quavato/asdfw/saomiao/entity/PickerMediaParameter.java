/*
 * Fluent builder for a pick request: the MIME type defaults to any file, picture() narrows it to
 * images, and requestCode defaults to 0.
 */
package quavato.asdfw.saomiao.entity;

public class PickerMediaParameter {
    private String type = "*/*";
    private int requestCode;

    public PickerMediaParameter picture() {
        type = "image/*";
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getType() {
        return type;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
