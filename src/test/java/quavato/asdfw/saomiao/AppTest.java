/*
 * Robolectric end-to-end tests that drive the app like a user: they start from the launch intent,
 * tap views and feed picker results, then check screens, toasts and LitePal rows. The helpers
 * share the main looper: click and pick idle it so posted work runs, and waitFor polls while
 * idling for work on other threads, such as the OCR request. next() turns the next started intent
 * into a live activity, and find() searches the shown views by text or by test.
 */
package quavato.asdfw.saomiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quavato.asdfw.saomiao.activty.DistinguishActivity;
import quavato.asdfw.saomiao.activty.FeedbackActivity;
import quavato.asdfw.saomiao.activty.MainActivity;
import quavato.asdfw.saomiao.activty.PrivacyActivity;
import quavato.asdfw.saomiao.activty.Tab2PLActivity;
import quavato.asdfw.saomiao.d.QrCodeEncoder;
import quavato.asdfw.saomiao.entity.DataModel;
import quavato.asdfw.saomiao.entity.PiLiangModel;
import quavato.asdfw.saomiao.entity.Tab2FileModel;

/** Each job, from the launch intent on, as a user works it. Needs stubs/OcrServer.java running. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Builds MainActivity from the package's own launch intent, so the manifest's launcher entry
     * is checked too; setup runs it from create through resume.
     */
    static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("quavato.asdfw.saomiao");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /**
     * Clicks tab button index and returns that fragment's view; fragments are listed in the order
     * MainActivity added them, so the list index equals the tab index.
     */
    private static View openTab(MainActivity activity, int index) {
        click(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(index));
        return activity.getSupportFragmentManager().getFragments().get(index).requireView();
    }

    private static void click(View view) {
        // performClick returns false when no listener is set, so this also proves the view is
        // wired.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms of real time for up to 30 s, idling the looper each round so callbacks
        // posted from background threads run, and fails with timed out.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next started intent, checks that it names the expected class, and launches
        // that screen for real.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static void pick(Activity activity, File picture) {
        // Answers the pending picker request with a file URI, as the system picker would; clearing
        // the queue first keeps the picker intent out of later next() calls.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    private static View dialog() {
        // Decor view of the last dialog shown, for searching its buttons and inputs.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The shown view under root with that text: a TextView or a top bar title. */
    private static View find(View root, String text) {
        // Top bar titles are QMUIQQFaceView, not TextView, so both kinds are checked.
        return find(root, view -> view instanceof TextView ? text.equals(((TextView) view).getText().toString())
                : view instanceof QMUIQQFaceView && text.equals(((QMUIQQFaceView) view).getText()));
    }

    private static View find(View root, Predicate<View> test) {
        // Depth-first, returning the first match; hidden views never match, because isShown is
        // false for them and their children.
        View found = root.isShown() && test.test(root) ? root : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), test);
        }
        return found;
    }

    private static String toast() {
        // Text of the latest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static File png(Bitmap bitmap) throws IOException {
        // A temp file gives the picker a real readable path.
        File file = File.createTempFile("picture", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Uses a different reader from the app's own QRCodeReader path to check generated codes.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void launcherShowsEachOfTheFourTabs() {
        // Each tab must show its listed labels; find only sees shown views, so a tab left hidden
        // fails.
        MainActivity activity = launch();
        // Row i holds the texts expected on tab i, in MainActivity's order.
        String[][] shown = {{"二维码生成"}, {"文字识别"}, {"批量扫描"}, {"意见反馈", "用户协议", "隐私政策"}};
        for (int i = 0; i < shown.length; i++) {
            View page = openTab(activity, i);
            for (String text : shown[i]) {
                assertNotNull(text, find(page, text));
            }
        }
    }

    // Saving copies the drawn image view, which needs real drawing: NATIVE.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrStartShowsTheCodeOfTheTextAndSaveWritesItAsPng() throws Exception {
        // Saving before any code exists, and starting with empty input, must both be refused with
        // a toast.
        View page = openTab(launch(), 0);
        click(find(page, "保存"));
        assertEquals("没有可以保存的二维码", toast());
        click(page.findViewById(R.id.start));
        assertEquals("请输入二维码信息", toast());

        ((EditText) page.findViewById(R.id.et_input)).setText("扫描 123");
        click(page.findViewById(R.id.start));
        ImageView code = page.findViewById(R.id.ivCode);
        // The code may be set later, so wait until the image view has a drawable.
        waitFor(() -> code.getDrawable() != null);
        assertEquals("扫描 123", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        click(find(page, "保存"));
        assertEquals("保存成功~", toast());
        // Exactly one file must exist, and it must decode back to the input text.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals("扫描 123", decode(BitmapFactory.decodeFile(saved[0].getPath())));
    }

    // Text recognition tab.

    private static void recognize(MainActivity activity, File picture) {
        // Opens the recognition tab, taps start and answers the picker with picture.
        click(openTab(activity, 1).findViewById(R.id.start));
        pick(activity, picture);
    }

    private static MainActivity launchWithHistory(String... rows) {
        // Rows are saved before launch so the tab reads them at start-up.
        for (String content : rows) {
            DataModel row = new DataModel();
            row.setContent(content);
            row.save();
        }
        return launch();
    }

    private static RecyclerView list(MainActivity activity, int tab) {
        return openTab(activity, tab).findViewById(R.id.list);
    }

    @Test
    public void pickedPictureIsRecognisedShownAndKeptFirst() throws Exception {
        // A row saved beforehand checks that the new result comes first in the history.
        MainActivity activity = launchWithHistory("旧的");
        // words.png is a test resource that the OCR service is expected to read as HELLO 2026.
        recognize(activity, new File(getClass().getResource("/words.png").toURI()));
        // The result screen opens only after the background request returns, so poll for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(find(next(activity, DistinguishActivity.class).getWindow().getDecorView(), "HELLO 2026"));
        assertNotNull(find(list(activity, 1).getChildAt(0), "HELLO 2026"));
    }

    @Test
    public void unreadableFileAndServiceErrorAreShown() throws Exception {
        MainActivity activity = launch();
        // A path that doesn't exist must give the file-error toast and leave no loading dialog
        // showing.
        recognize(activity, new File("/no/such/picture.png"));
        waitFor(() -> "文件错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A file with a .png name but text inside must end in the cannot-recognise toast.
        File notPicture = File.createTempFile("text", ".png");
        Files.write(notPicture.toPath(), "not a picture".getBytes());
        recognize(activity, notPicture);
        waitFor(() -> "图片无法识别".equals(toast()));
    }

    @Test
    public void tappingHistoryRowOpensItAndLongPressDeletesIt() {
        // A tap opens the stored text on the result screen; a long press then asks to delete, and
        // confirming removes the row from the database.
        MainActivity activity = launchWithHistory("历史文字");
        RecyclerView history = list(activity, 1);
        click(history.getChildAt(0));
        assertNotNull(find(next(activity, DistinguishActivity.class).getWindow().getDecorView(), "历史文字"));

        assertTrue(history.getChildAt(0).performLongClick());
        idle();
        click(find(dialog(), "确定"));
        assertEquals("删除成功", toast());
        assertTrue(LitePal.findAll(DataModel.class).isEmpty());
    }

    // Batch-scan tab and the file screen it opens.

    private static MainActivity launchWithFiles(String... names) {
        for (String name : names) {
            Tab2FileModel file = new Tab2FileModel();
            file.setFilename(name);
            file.save();
            PiLiangModel row = new PiLiangModel();
            row.setName(name);
            row.setContent(name + "的内容");
            row.save();
        }
        return launch();
    }

    /**
     * Types name into the dialog's first shown EditText and presses its confirm button.
     */
    private static void confirm(String name) {
        ((EditText) find(dialog(), view -> view instanceof EditText)).setText(name);
        click(find(dialog(), "确定"));
    }

    /**
     * The rows of one batch file, found by name as Tab2PLActivity finds them, but unordered.
     */
    private static List<PiLiangModel> rows(String name) {
        return LitePal.where("name = ?", name).find(PiLiangModel.class);
    }

    @Test
    public void createOpensTheNewFileAndRefusesEmptyAndTakenNames() {
        // A new name opens its screen titled with it; empty and duplicate names are refused, and
        // only one file is saved.
        MainActivity activity = launch();
        View page = openTab(activity, 2);
        click(page.findViewById(R.id.start));
        confirm("");
        assertEquals("请输入文件名", toast());
        confirm("第一批");
        assertNotNull(find(next(activity, Tab2PLActivity.class).getWindow().getDecorView(), "第一批"));

        click(page.findViewById(R.id.start));
        confirm("第一批");
        assertEquals("名字重复，请重新输入!", toast());
        assertEquals(1, LitePal.findAll(Tab2FileModel.class).size());
    }

    @Test
    public void renameRefusesATakenNameAndMovesTheRows() {
        // Renaming to its own name counts as taken; a fresh name must move the file's row to it
        // and update the list.
        RecyclerView files = list(launchWithFiles("旧名"), 2);
        click(files.getChildAt(0).findViewById(R.id.btn_rename));
        confirm("旧名");
        assertEquals("名字重复，请重新输入!", toast());
        confirm("新名");
        assertEquals(1, rows("新名").size());
        assertNotNull(find(files.getChildAt(0), "新名"));
    }

    @Test
    public void tappingAFileOpensItsRowsAndScanAddsTheQrText() throws IOException {
        MainActivity activity = launchWithFiles("第一批");
        click(list(activity, 2).getChildAt(0));
        Activity screen = next(activity, Tab2PLActivity.class);
        // An existing file arrives under oldname, which Tab2PLActivity falls back to.
        assertEquals("第一批", screen.getIntent().getStringExtra("oldname"));
        RecyclerView list = screen.findViewById(R.id.list);
        assertNotNull(find(list, "第一批的内容"));

        click(screen.findViewById(R.id.start));
        // A 200x200 code at level H with margin 1 is written to a PNG and goes through the same
        // picker path as a user's photo.
        pick(screen, png(QrCodeEncoder.encode("批量-1", 200, 200, "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE, null, 0.3F, null)));
        // The new text is at position 0 because rows load newest first.
        assertNotNull(find(list.getChildAt(0), "批量-1"));
        assertEquals(2, rows("第一批").size());

        // A plain white picture has no code, so the toast appears and the list keeps its two rows.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        click(screen.findViewById(R.id.start));
        pick(screen, png(blank));
        assertEquals("图片中没有识别到二维码", toast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesTheFileAndItsRows() {
        // The second list row must be 第一批, the file saved first, since only 第二批 and its row are
        // left afterwards.
        RecyclerView files = list(launchWithFiles("第一批", "第二批"), 2);
        click(files.getChildAt(1).findViewById(R.id.btn_delete));
        click(find(dialog(), "删除"));
        assertEquals("删除成功", toast());
        List<Tab2FileModel> left = LitePal.findAll(Tab2FileModel.class);
        assertTrue(left.size() == 1 && left.get(0).getFilename().equals("第二批"));
        assertTrue(rows("第一批").isEmpty() && rows("第二批").size() == 1);
    }

    // Settings tab.

    @Test
    public void feedbackGoesToTheMailAppAndEmptyIsRefused() {
        // Empty feedback is refused; filled feedback goes out as a SENDTO mail intent carrying the
        // text, and the form closes.
        MainActivity activity = launch();
        click(openTab(activity, 3).findViewById(R.id.feedback));
        Activity screen = next(activity, FeedbackActivity.class);
        click(screen.findViewById(R.id.start));
        assertEquals("请输入反馈内容", toast());

        ((EditText) screen.findViewById(R.id.et_input)).setText("很好用");
        click(screen.findViewById(R.id.start));
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agreementAndPrivacyRowsOpenTheirOwnText() {
        MainActivity activity = launch();
        View page = openTab(activity, 3);
        // Each row holds the settings entry id, then the title and text strings its screen must
        // show.
        int[][] rows = {{R.id.policy, R.string.agreement_title, R.string.agreement_text},
                {R.id.layoutPrivacy, R.string.privacy_title, R.string.privacy_text}};
        // next() takes one intent per click, so each row checks its own screen.
        for (int[] row : rows) {
            click(page.findViewById(row[0]));
            View screen = next(activity, PrivacyActivity.class).getWindow().getDecorView();
            assertNotNull(find(screen, activity.getString(row[1])));
            assertNotNull(find(screen, activity.getString(row[2])));
        }
    }
}
