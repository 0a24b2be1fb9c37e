/*
 * TextRecognizer calls exactly one of these, on the UI thread.
 */
package quavato.asdfw.saomiao.d.q;

public interface RecognizeCallback {
    void onError(String errorMessage);

    void onSuccess(String result);
}
