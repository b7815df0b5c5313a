package com.weldarix.net.imageuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadImageUploaderAPITest extends ApiTest {
    private static final String URL = "http://api.shop-app.example/my/upload_avatar";
    private final List<Integer> mStates = new ArrayList<Integer>();
    private HeadImageUploaderAPI.ImageUploaderSession mLast;
    private final HeadImageUploaderAPI mApi = new HeadImageUploaderAPI(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mStates.add(msg.what);
            mLast = (HeadImageUploaderAPI.ImageUploaderSession) msg.obj;
        }
    }, URL, "");

    /** Uploads a 600×400 photo against the given answer (null: none, the stand-in says 404); the final state. */
    private int upload(String answer) throws Exception {
        if (answer != null) {
            answer("my/upload_avatar.json", answer);
        }
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mStates.clear();
        mApi.UpoadHeadImage(7, "tok", photo.getPath());
        assertTrue(idleUntil(() -> mStates.size() == 2));
        assertEquals(HeadImageUploaderAPI.IMAGE_UPLOADING_START, (int) mStates.get(0));
        return mStates.get(1);
    }

    @Test
    public void headImageIsScaledTo256PngAndPosted() throws Exception {
        assertEquals(HeadImageUploaderAPI.IMAGE_UPLOAD_SUCCESS, upload("{\"status\":\"1\"}"));
        assertEquals(1, mLast.uploadState);
        assertEquals("上传头像成功！", mLast.retMessage);
        assertTrue(api.requests().contains("POST " + URL + " [uid, token, avatar]"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/headtmp.png", options);
        assertEquals(256, options.outWidth);
        assertEquals(256, options.outHeight);
        assertEquals("image/png", options.outMimeType);
    }

    @Test
    public void otherAnswersReportAFailure() throws Exception {
        assertEquals(HeadImageUploaderAPI.IMAGE_UPLOAD_FAILED, upload("{\"status\":\"0\"}"));
        assertEquals(-1, mLast.uploadState);
        assertEquals("上传图片失败!01{\"status\":\"0\"}", mLast.retMessage);
        assertEquals(HeadImageUploaderAPI.IMAGE_UPLOAD_FAILED, upload("{\"ok\":1}"));
        assertEquals("上传图片失败！02{\"ok\":1}", mLast.retMessage);
        new File(dir, "my/upload_avatar.json").delete();
        assertEquals(HeadImageUploaderAPI.IMAGE_UPLOAD_NET_FAILED, upload(null));
        assertEquals(-2, mLast.uploadState);
        assertEquals("因为网络原因，上传失败！", mLast.retMessage);
    }

    @Test
    public void aFileThatIsNoImageIsRefusedUnsent() throws Exception {
        File bad = new File(dir, "bad.png");
        Files.write(bad.toPath(), "not an image".getBytes("UTF-8"));
        HeadImageUploaderAPI.ImageUploaderSession session = mApi.UpoadHeadImage(7, "tok", bad.getPath());
        assertTrue(idleUntil(() -> !mStates.isEmpty()));
        assertEquals(HeadImageUploaderAPI.IMAGE_UPLOAD_FAILED_IMAGE_FORMAT, (int) mStates.get(0));
        assertEquals(session, mLast);
        assertEquals(1, mStates.size());
        assertTrue(api.requests().isEmpty());
    }
}
