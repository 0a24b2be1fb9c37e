/*
 * Starts LitePal when the process begins, before any screen reads or saves rows.
 */
package quavato.asdfw.saomiao;

import android.app.Application;

import org.litepal.LitePal;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
