/*
 * Outcome of a pick. PickerMediaContract sets picker true only when resultData holds an item, and
 * requestCode echoes the value given with the request.
 */
package quavato.asdfw.saomiao.entity;

import java.util.List;

public class PickerMediaResutl {
    private final boolean picker;
    private final int requestCode;
    private final List<MediaModel> resultData;

    public PickerMediaResutl(boolean picker, int requestCode, List<MediaModel> resultData) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
