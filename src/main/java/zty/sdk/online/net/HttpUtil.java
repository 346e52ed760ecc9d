/*
 * Posts a JSON body and returns the reply as a UTF-8 string, or null on any failure, so a caller
 * only has to check for null. The call blocks, and Android forbids network calls on the main
 * thread.
 */
package zty.sdk.online.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zty.sdk.online.util.LogUtil;

public class HttpUtil {

	/**
	 * 15 seconds, applied to connecting and to each read separately, so one call can take longer
	 * than that in total.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * POST一段JSON，返回响应内容；地址为空、网络异常或状态码不是200时返回null
	 */
	public static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure, and the
			// body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.print("", "HttpUtil.post() " + url + " responseCode: " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.print("", "HttpUtil.post() " + url + " failed: " + e);
			return null;
		} finally {
			// Runs on every path, so the connection is released whether the call returned data or
			// null.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
