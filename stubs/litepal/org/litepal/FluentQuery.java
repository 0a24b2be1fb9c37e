/*
 * Stand-in for LitePal's FluentQuery (see LitePal.java): a query being built.
 */
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private String[] conditions = {null};
    private String orderBy;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = LitePal.database(modelClass).query(modelClass.getSimpleName(), null,
                conditions[0], LitePal.args(conditions), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : LitePal.fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    // This stub reads long fields as numbers and every other field as a string,
                    // while LitePal also maps int, boolean, double and other field types.
                    field.set(model, field.getType() == long.class ? cursor.getLong(column) : cursor.getString(column));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }
}
