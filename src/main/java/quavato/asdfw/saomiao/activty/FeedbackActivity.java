/*
 * Feedback form: the start button refuses empty input with a toast; otherwise it hands the text to
 * a mail app as a SENDTO intent and closes the form.
 */
package quavato.asdfw.saomiao.activty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import quavato.asdfw.saomiao.R;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((QMUITopBarLayout) findViewById(R.id.topbar)).setTitle("意见反馈");
        EditText input = findViewById(R.id.et_input);
        findViewById(R.id.start).setOnClickListener(v -> {
            // length() counts every character in the field, so input made only of spaces still
            // passes.
            if (input.length() == 0) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bare mailto: URI names no recipient, and the text goes in EXTRA_TEXT; finish()
            // then closes the form so back does not return to it.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, "意见反馈")
                    .putExtra(Intent.EXTRA_TEXT, input.getText().toString()));
            finish();
        });
    }
}
