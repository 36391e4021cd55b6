/*
 * Exercises the feedback page against the server: text is typed and submitted, and the tests read
 * toasts, dialogs and the suggestions the server records. Image tests answer the page's picker
 * with a JPEG whose EXIF asks for a 90 degree turn. They wait for the page to PUT it into the
 * server's object store and read the stored bytes back to check the turn. A title extra switches
 * the page to complaint wording, and the three help links lead to login or to their screens,
 * depending on the stored userID.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.zaldetec.watchfamily.mvpo.ui.me.OpinionkActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OptimizationActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.QuestionActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.question.UseTutorialActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** J12 feedback or complaint. */
@RunWith(RobolectricTestRunner.class)
public class OpinionkActivityTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    private static void submit(OpinionkActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.feeaback)).setText(text);
        activity.findViewById(R.id.submission).performClick();
    }

    @Test
    public void textRulesAndOneSubmitPerOpening() throws Exception {
        // No user is logged in. The server files a suggestion under the sent userToken when that
        // token matches no user, which is how 游客 reaches the uid field.
        server = AppRun.start(null);
        OpinionkActivity activity = Robolectric.setupActivity(OpinionkActivity.class);
        submit(activity, "");
        // Empty text and text under five characters are refused by toast; 定位很准确 has exactly five
        // characters and goes through.
        assertEquals("请填写宝贵意见", ShadowToast.getTextOfLatestToast());
        submit(activity, "abcd");
        assertEquals("反馈中最少输入5个字", ShadowToast.getTextOfLatestToast());
        submit(activity, "定位很准确");
        AppRun.await(() -> server.suggestions().size() == 1);
        AppRun.settle();
        assertEquals("游客", server.suggestions().get(0).getString("uid"));
        // x is what the page sends for the image when none is attached.
        assertEquals("x", server.suggestions().get(0).getString("image"));
        assertEquals("我们已经收到您的反馈，感谢您的支持与反馈。", AppRun.dialogMessage());
        // A second submit from the same page only shows the already-received dialog, so the server
        // still holds one suggestion.
        submit(activity, "定位很准确");
        assertEquals("我们已经收到您的反馈，请勿重复提交，谢谢。", AppRun.dialogMessage());
        AppRun.settle();
        assertEquals(1, server.suggestions().size());
    }

    /** A real 40x20 JPEG whose EXIF says it must be turned 90 degrees. */
    private static File rotatedJpeg() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The pixels are stored 40 wide and 20 high, so reading the upload back as 20 by 40 shows
        // the page applied the orientation tag.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    /** The page with storage allowed and its picker opened. */
    private static OpinionkActivity openPicker() {
        // Storage permissions are granted before the page starts; the click on idjust is then
        // expected to start the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OpinionkActivity activity = Robolectric.setupActivity(OpinionkActivity.class);
        activity.findViewById(R.id.idjust).performClick();
        return activity;
    }

    /** Hands the picker's answer to the page and reads the image the server then holds. */
    private BufferedImage pickAndUpload(OpinionkActivity activity, Uri picked) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the picker request as the chosen app would, with RESULT_OK and the picked URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The server stores each PUT under its path. photoKey gives none until an object exists,
        // so this waits for the single upload.
        AppRun.await(() -> server.requestCount("example-bucket/feedbackimage/" + photoKey(server)) == 1);
        AppRun.settle();
        return ImageIO.read(new ByteArrayInputStream(server.object("example-bucket/feedbackimage/" + photoKey(server))));
    }

    @Test
    public void aPickedImageIsTurnedUprightUploadedAndSent() throws Exception {
        server = AppRun.start(AppRun.ME);
        OpinionkActivity activity = openPicker();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        BufferedImage upright = pickAndUpload(activity, Uri.fromFile(rotatedJpeg()));
        // close1 appears once an image is attached; 20 by 40 is the 40 by 20 picture turned
        // upright.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close1).getVisibility());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());

        submit(activity, "请加一个提醒功能");
        AppRun.await(() -> server.suggestions().size() == 1);
        String url = server.suggestions().get(0).getString("image");
        // The suggestion carries the full URL: the server's base URL, then the bucket path and the
        // key.
        assertEquals(server.url() + "example-bucket/feedbackimage/" + photoKey(server), url);
        assertEquals("u1001", server.suggestions().get(0).getString("uid"));
    }

    @Test
    public void aContentUriIsCopiedTurnedAndUploaded() throws Exception {
        server = AppRun.start(AppRun.ME);
        OpinionkActivity activity = openPicker();
        // Same flow with a content URI from the app's FileProvider instead of a file URI; the
        // height alone shows the turn.
        Uri picked = FileProvider.getUriForFile(activity, "com.zaldetec.watchfamily.provider", rotatedJpeg());
        assertEquals(40, pickAndUpload(activity, picked).getHeight());
    }

    private static String photoKey(StandInServer server) {
        // Keeps the last path segment of the first stored name; each test stores at most one
        // object.
        return server.objectNames().stream().map(n -> n.substring(n.lastIndexOf('/') + 1)).findFirst().orElse("none");
    }

    @Test
    public void removingTheImageSendsX() throws Exception {
        server = AppRun.start(AppRun.ME);
        OpinionkActivity activity = Robolectric.setupActivity(OpinionkActivity.class);
        activity.findViewById(R.id.close1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.close1).getVisibility());
        submit(activity, "反馈一下问题");
        AppRun.await(() -> server.suggestions().size() == 1);
        assertEquals("x", server.suggestions().get(0).getString("image"));
    }

    @Test
    public void complaintWordingAndLinksByLogin() throws Exception {
        server = AppRun.start(null);
        // The title extra 投诉 sets the heading and the button text. With no stored userID, every
        // help link opens the one-key login.
        OpinionkActivity loggedOut = Robolectric.buildActivity(OpinionkActivity.class, new Intent().putExtra("title", "投诉")).setup().get();
        assertEquals("投诉", AppRun.text(loggedOut, R.id.tv_sign_in));
        assertEquals("我要投诉", AppRun.text(loggedOut, R.id.submission));
        for (int link : new int[]{R.id.lookuse, R.id.lookproblem, R.id.accurate}) {
            loggedOut.findViewById(link).performClick();
            assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        }
        // The login state comes from the stored userID, so a new page is built after storing it.
        // Its links then open their screens in the order lookuse, lookproblem, accurate.
        SharedUtil.putString("userID", AppRun.ME);
        OpinionkActivity loggedIn = Robolectric.setupActivity(OpinionkActivity.class);
        Class<?>[] screens = {UseTutorialActivity.class, QuestionActivity.class, OptimizationActivity.class};
        int[] links = {R.id.lookuse, R.id.lookproblem, R.id.accurate};
        for (int i = 0; i < 3; i++) {
            loggedIn.findViewById(links[i]).performClick();
            Intent next = shadowOf(loggedIn).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
