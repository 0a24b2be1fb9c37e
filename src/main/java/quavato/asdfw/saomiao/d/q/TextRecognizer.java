/*
 * Sends a Base64 picture on a new thread to the OCR address kept in resources, parses the JSON
 * reply, and reports the joined text lines or an error back on the activity's UI thread.
 */
package quavato.asdfw.saomiao.d.q;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.d.FileUtils;

public class TextRecognizer {

    /** POSTs the picture as "image" to R.string.ocr_url; words_result lines or error_msg come back. */
    public static void recognize(Activity activity, String base64, RecognizeCallback callback) {
        // Read on the calling thread, before the worker starts.
        String url = activity.getString(R.string.ocr_url);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // setDoOutput makes the request a POST, with the form body written next.
                connection.setDoOutput(true);
                // URL-encoding is needed because Base64 contains + and /, which a form body would
                // otherwise misread.
                connection.getOutputStream().write(("image=" + URLEncoder.encode(base64, "UTF-8")).getBytes());
                // Codes of 400 and above carry their body on the error stream, so that stream is
                // read instead and may still yield error_msg.
                JSONObject answer = new JSONObject(new String(FileUtils.readStream(connection.getResponseCode() < 400
                        ? connection.getInputStream() : connection.getErrorStream()), "UTF-8"));
                connection.disconnect();
                if (answer.has("error_msg")) {
                    throw new IOException(answer.getString("error_msg"));
                }
                // Each element's words becomes one line, so two elements AB and CD give AB, a
                // newline, then CD.
                JSONArray words = answer.getJSONArray("words_result");
                String[] lines = new String[words.length()];
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = words.getJSONObject(i).getString("words");
                }
                activity.runOnUiThread(() -> callback.onSuccess(String.join("\n", lines)));
            } catch (Exception e) {
                activity.runOnUiThread(() -> callback.onError(e.getMessage()));
            }
        }).start();
    }
}
