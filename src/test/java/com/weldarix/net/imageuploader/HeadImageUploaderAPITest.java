/*
 * Tests the avatar upload of HeadImageUploaderAPI. The API posts states to a main-looper handler,
 * which records every what code and keeps the last session object. upload writes the server's
 * answer, creates a 600×400 PNG, starts the upload and waits for two messages, the first of which
 * must be the start state. The tests check the final state and text for success, for refusals and
 * for a 404. They also check that a file that is not an image fails before any request is sent.
 */
package com.weldarix.net.imageuploader;

import static com.weldarix.net.imageuploader.HeadImageUploaderAPI.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xf.taihuoniao.app.ApiTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE mode makes Bitmap compress and decode real pixel data, which the size and format checks
 * below depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadImageUploaderAPITest extends ApiTest {
    private static final String URL = "http://api.shop-app.example/my/upload_avatar";
    private final List<Integer> mStates = new ArrayList<Integer>();
    private HeadImageUploaderAPI.ImageUploaderSession mLast;
    /**
     * Messages are delivered only while idleUntil pumps the main looper, so mStates grows only
     * inside those waits.
     */
    private final HeadImageUploaderAPI mApi = new HeadImageUploaderAPI(new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            mStates.add(msg.what);
            mLast = (HeadImageUploaderAPI.ImageUploaderSession) msg.obj;
        }
    }, URL, "");

    // a 600×400 photo against the answer (null: a 404); the state after the start
    private int upload(String answer) throws Exception {
        if (answer == null) {
            // With no answer file, the upload path gets a 404.
            new File(dir, "my/upload_avatar.json").delete();
        } else {
            answer("my/upload_avatar.json", answer);
        }
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(dir + "/photo.png"));
        mStates.clear();
        mApi.UpoadHeadImage(7, "tok", dir + "/photo.png");
        // A real image is expected to produce exactly two states, the start and one outcome.
        assertTrue(idleUntil(() -> mStates.size() == 2));
        assertEquals(IMAGE_UPLOADING_START, (int) mStates.get(0));
        return mStates.get(1);
    }

    @Test
    public void headImageIsScaledTo256PngAndPosted() throws Exception {
        assertEquals(IMAGE_UPLOAD_SUCCESS, upload("{\"status\":\"1\"}"));
        assertEquals("上传头像成功！", mLast.retMessage);
        // The recorded request must be a POST to the upload URL carrying the uid, token and avatar
        // parts.
        assertTrue(api.requests().contains("POST " + URL + " [uid, token, avatar]"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding with inJustDecodeBounds reads only the size and type of the scaled copy. The
        // 600×400 source must come out as a 256×256 PNG.
        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/headtmp.png", options);
        assertEquals("256×256 image/png", options.outWidth + "×" + options.outHeight + " " + options.outMimeType);
    }

    @Test
    public void otherAnswersReportAFailure() throws Exception {
        // Status "0" and a body without a status give two different failure texts, each ending
        // with the raw response body.
        assertEquals(IMAGE_UPLOAD_FAILED, upload("{\"status\":\"0\"}"));
        assertEquals("上传图片失败!01{\"status\":\"0\"}", mLast.retMessage);
        assertEquals(IMAGE_UPLOAD_FAILED, upload("{}"));
        assertEquals("上传图片失败！02{}", mLast.retMessage);
        // A 404 is reported as a network failure, not as a refusal.
        assertEquals(IMAGE_UPLOAD_NET_FAILED, upload(null));
        assertEquals("因为网络原因，上传失败！", mLast.retMessage);
    }

    @Test
    public void aFileThatIsNoImageIsRefusedUnsent() throws Exception {
        // Text saved under a .png name can't be decoded as an image.
        answer("bad.png", "not an image");
        mApi.UpoadHeadImage(7, "tok", dir + "/bad.png");
        // Waits only for the first state. The list must then hold just the format failure, and no
        // request may reach the server.
        assertTrue(idleUntil(() -> !mStates.isEmpty()));
        assertEquals("[" + IMAGE_UPLOAD_FAILED_IMAGE_FORMAT + "]", mStates.toString());
        assertTrue(api.requests().isEmpty());
    }
}
