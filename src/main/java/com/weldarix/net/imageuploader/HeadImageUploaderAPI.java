/*
 * Uploads images over HTTP multipart POST with xUtils and reports each step through the Handler
 * given at construction. Each upload call creates an ImageUploaderSession that holds the request
 * data and its own callback. The session travels as Message.obj, with what set to one of the
 * status constants: IMAGE_UPLOADING_START once the request is handed to HttpUtils, and later
 * success or failure from the callback. The head path first rescales the picture to a 256x256 PNG
 * in external storage before posting it. The photo paths post the given files unchanged.
 */
package com.weldarix.net.imageuploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HeadImageUploaderAPI {

	/**
	 * Receives every status message; the receiver reads uploadState and retMessage from the
	 * session in Message.obj.
	 */
	private Handler handler;

	/**
	 * 上传图片状态,成功:
	 */
	public static final int IMAGE_UPLOADING_START = 3;
	public static final int IMAGE_UPLOAD_SUCCESS = 1;
	public static final int IMAGE_UPLOAD_FAILED = 0x08000001;
	public static final int IMAGE_UPLOAD_NET_FAILED = 0x08000002;
	public static final int IMAGE_UPLOAD_FAILED_IMAGE_FORMAT = 0x08000003;

	/**
	 * 设置头像上传的URL
	 */
	public String HeadUploadURL = "";

	/**
	 * 设置发送图片的URL
	 */
	public String PhotoUploadURL = "";

	/**
	 * 初始化函数
	 * 
	 * @param h
	 */
	public HeadImageUploaderAPI(Handler h, String headurl, String photourl) {
		handler = h;
		HeadUploadURL = headurl;
		PhotoUploadURL = photourl;
	}

	/**
	 * 上传图片的会话
	 * 
	 * @see ImageUploaderSession
	 */
	public class ImageUploaderSession {
		public int userID;
		public String tokenid;
		public String localFile;
		/**
		 * Stays 0 until the callback or an early failure sets it: 1 for success, -1 for a server
		 * or local failure, -2 for a network failure.
		 */
		public int uploadState = 0;
		public String retMessage = "";
		private RequestCallBack<String> callback;

		// 构造函数
		public ImageUploaderSession(int uid, String token, String localfile) {
			// 初始化数据
			userID = uid;
			tokenid = token;
			localFile = localfile;

			// Built per session, so each response updates and posts only the session that sent its
			// request.
			callback = new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					uploadState = -2;
					retMessage = "因为网络原因，上传失败！";
					// 发送消息
					Message message = new Message();
					message.what = IMAGE_UPLOAD_NET_FAILED;
					message.obj = ImageUploaderSession.this;
					handler.sendMessage(message);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String testjson = responseInfo.result;
					// 测试一下数据结果包
					if (testjson.contains("\"status\":")) {
						if (testjson.contains("\"status\":\"1\"")) {
							uploadState = 1;
							retMessage = "上传头像成功！";
							// 发送信息
							Message message = new Message();
							message.what = IMAGE_UPLOAD_SUCCESS;
							message.obj = ImageUploaderSession.this;
							handler.sendMessage(message);
						} else {
							uploadState = -1;
							retMessage = "上传图片失败!01" + responseInfo.result;
							// 发送信息
							Message message = new Message();
							message.what = IMAGE_UPLOAD_FAILED;
							message.obj = ImageUploaderSession.this;
							handler.sendMessage(message);
						}
					} else {
						uploadState = -1;
						retMessage = "上传图片失败！02" + responseInfo.result;
						// 发送信息
						Message message = new Message();
						message.what = IMAGE_UPLOAD_FAILED;
						message.obj = ImageUploaderSession.this;
						handler.sendMessage(message);
					}
				}
			};
		}
	};

	/**
	 * 上传头像图片
	 * 
	 * @param userid
	 * @param tokenid
	 * @param localfile
	 * @return
	 */
	public ImageUploaderSession UpoadHeadImage(int userid, String tokenid,
			String localfile) {
		// Created before decoding so that even the early failure message carries a session.
		ImageUploaderSession ret = new ImageUploaderSession(userid, tokenid,
				localfile);
		// 这里先处理压缩
		Bitmap bmpBase = BitmapFactory.decodeFile(localfile);
		// decodeFile yields null for a missing or undecodable file; a format-failure message is
		// sent and no request is made.
		if (bmpBase == null) {
			// 发送信息
			Message message = new Message();
			message.what = IMAGE_UPLOAD_FAILED_IMAGE_FORMAT;
			message.obj = ret;
			handler.sendMessage(message);
			return ret;
		} else {
			// 创建一个图片
			Bitmap bmpCurrent = Bitmap.createBitmap(256, 256,
					Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(bmpCurrent);
			// Mapping the whole source rectangle onto 256x256 stretches the image without keeping
			// its aspect ratio. For example, 1024x512 is shrunk 4 times horizontally and 2 times
			// vertically.
			Rect fp = new Rect(0, 0, bmpBase.getWidth(), bmpBase.getHeight());
			Rect tp = new Rect(0, 0, 256, 256);
			// 在画布上绘制缩放后的图像
			cas.drawBitmap(bmpBase, fp, tp, new Paint());
			// After drawing, the scaled copy is all that is still needed.
			bmpBase.recycle();
			// 保存图片，作为临时图片
			String tempfilepath = Environment.getExternalStorageDirectory()
					+ "/headtmp.png";
			boolean saved = false;
			try {
				FileOutputStream out = new FileOutputStream(tempfilepath);
				// 保存图片
				saved = bmpCurrent.compress(Bitmap.CompressFormat.PNG, 100, out);
				bmpCurrent.recycle();
				out.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				saved = false;
			}
			// Stops before any network request, with uploadState -1.
			if (!saved) {
				// 临时图片没写成，不上传
				ret.uploadState = -1;
				ret.retMessage = "保存临时图片失败！";
				Message message = new Message();
				message.what = IMAGE_UPLOAD_FAILED;
				message.obj = ret;
				handler.sendMessage(message);
				return ret;
			}
			// 先发送数据
			RequestParams param = new RequestParams("UTF-8");
			param.addBodyParameter("uid", "" + ret.userID);
			param.addBodyParameter("token", ret.tokenid);
			param.addBodyParameter("avatar", new File(tempfilepath));

			// The 30000 ms value is the request timeout given to HttpUtils.
			HttpUtils httpUtils = new HttpUtils(30000);
			// The send is asynchronous; the result arrives later through ret.callback, and this
			// method returns the session without waiting.
			httpUtils.send(HttpRequest.HttpMethod.POST, HeadUploadURL, param, ret.callback);
			// 发送信息
			Message message = new Message();
			message.what = IMAGE_UPLOADING_START;
			message.obj = ret;
			handler.sendMessage(message);
		}
		return ret;
	}

	/**
	 * 上传照片图片
	 * 
	 * @param userid
	 * @param tokenid
	 * @param localfile
	 * @return
	 */
	public ImageUploaderSession UploadPhoto(int userid, String tokenid,
			String localfile, String receivers, String desc) {
		// The single file is sent as file_0 with count 1, the same field layout as the list
		// version.
		ImageUploaderSession ret = new ImageUploaderSession(userid, tokenid,
				localfile);
		// 先发送数据
		RequestParams param = new RequestParams("UTF-8");
		param.addBodyParameter("uid", "" + ret.userID);
		param.addBodyParameter("token", ret.tokenid);
		param.addBodyParameter("mobiles", receivers);
		param.addBodyParameter("desc", desc);
		param.addBodyParameter("file_0", new File(ret.localFile));
		param.addBodyParameter("count", "1");
		HttpUtils httpUtils = new HttpUtils(30000);
		httpUtils.send(HttpRequest.HttpMethod.POST, PhotoUploadURL, param, ret.callback);
		// 发送信息
		Message message = new Message();
		message.what = IMAGE_UPLOADING_START;
		message.obj = ret;
		handler.sendMessage(message);
		return ret;
	}

	/**
	 * 上传照片图片
	 * 
	 * @param userid
	 * @param tokenid
	 * @param localfiles
	 * @return
	 */
	public ImageUploaderSession UploadPhoto(int userid, String tokenid,
			ArrayList<String> localfiles, String receivers, String desc) {
		ImageUploaderSession ret = new ImageUploaderSession(userid, tokenid, "");
		// Paths are joined with semicolons for localFile; for example, ["a.jpg","b.jpg"] becomes
		// "a.jpg;b.jpg".
		if (localfiles.size() >= 1) {
			String per = localfiles.get(0);
			for (int i = 1; i < localfiles.size(); i++) {
				per += ";" + localfiles.get(i);
			}
			ret.localFile = per;
		} else {
			// 发送信息
			Message message = new Message();
			message.what = IMAGE_UPLOAD_FAILED_IMAGE_FORMAT;
			message.obj = ret;
			handler.sendMessage(message);
			return ret;
		}

		// 先发送数据
		RequestParams param = new RequestParams("UTF-8");
		param.addBodyParameter("uid", "" + ret.userID);
		param.addBodyParameter("token", ret.tokenid);
		param.addBodyParameter("mobiles", receivers);
		param.addBodyParameter("desc", desc);
		// Files go out as file_0 to file_(n-1), with count n; for example, 3 files give file_0,
		// file_1, file_2 and count "3".
		for (int i = 0; i < localfiles.size(); i++) {
			param.addBodyParameter("file_" + i, new File(localfiles.get(i)));
		}
		param.addBodyParameter("count", "" + localfiles.size());
		HttpUtils httpUtils = new HttpUtils(30000);
		httpUtils.send(HttpRequest.HttpMethod.POST, PhotoUploadURL, param, ret.callback);
		// 发送信息
		Message message = new Message();
		message.what = IMAGE_UPLOADING_START;
		message.obj = ret;
		handler.sendMessage(message);
		return ret;
	}
}
