/*
 * Fetches a URL with a plain GET and returns the whole body decoded in the given charset. It
 * returns null when the status isn't 200 or when anything throws. CallBack is a separate success
 * and failure listener pair that callers implement.
 */
package com.sytetor.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

	public interface CallBack {
		public void successAction(String result);

		public void failAction(String result);
	}

	/**
	 * 以GET读取url的内容，按encoding解码；失败时返回null
	 */
	public static String getUrlContent(String url, String encoding) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The body is not read unless the status is exactly 200, so a 404 or a 500 also yields
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			conn.disconnect();
			// The body is decoded only after it is fully buffered, so a multi-byte character split
			// across two 4096-byte reads still decodes whole.
			return out.toString(encoding);
		} catch (Exception e) {
			// Covers a malformed URL, an I/O failure and an unknown encoding name. All of them
			// return null, so callers can't tell the causes apart.
			e.printStackTrace();
			return null;
		} finally {
			// 读取出错时也关闭输入流、断开连接
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
