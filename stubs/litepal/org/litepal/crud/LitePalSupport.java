/*
 * Stand-in for LitePal's model base class (see ../LitePal.java).
 */
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.util.Objects;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Inserts this model as a new row and sets its id field, if it has one, to the row's id. */
    public boolean save() {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : LitePal.fields(getClass())) {
                values.put(field.getName(), Objects.toString(field.get(this), null));
                idField = field.getName().equals("id") ? field : idField;
            }
            values.remove("id");
            // This stub always inserts a new row, while LitePal's save() updates the existing row
            // when the model was saved before.
            long id = LitePal.database(getClass()).insert(getClass().getSimpleName(), null, values);
            if (idField != null) {
                idField.setLong(this, id);
            }
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
