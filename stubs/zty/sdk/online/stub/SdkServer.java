/*
 * Answers the payment SDK's init, activate and fee requests with JSON over local HTTP; a non-JSON
 * body, or a fee request lacking payInfo, gets 400 and the exception text.
 */
package zty.sdk.online.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import zty.sdk.online.config.UrlConfig;

/**
 * Stand-in for the payment SDK's server (a billing back end; not rebuilt): a small HTTP server
 * on this machine, at UrlConfig.SERVER, answering the init, activate and fee requests, each from
 * the request it got, in the JSON that the SDK parses. Every fee goes to StubPayChannel. Tests and
 * the example start and stop it.
 */
public class SdkServer {

	private final HttpServer server;

	private volatile int feeState = 200;

	private int orderCount = 0;

	private SdkServer() throws IOException {
		URI uri = URI.create(UrlConfig.SERVER);
		// With no executor set, every handler runs on HttpServer's single dispatcher thread, one
		// request at a time.
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/sdk/init", new Answer() {

			@Override
			JSONObject answer(JSONObject request) throws JSONException {
				return new JSONObject().put("packetNo", request.optString("packetNo"))
						.put("activateUrl", UrlConfig.ACTIVATE_URL).put("payInfoUrl", UrlConfig.PAY_INFO_URL)
						.put("outputLog", 1);
			}
		});
		server.createContext("/sdk/activate", new Answer() {

			@Override
			JSONObject answer(JSONObject request) throws JSONException {
				JSONObject device = request.optJSONObject("deviceInfo");
				if (device == null) {
					return new JSONObject().put("retCode", 0).put("retMsg", "no deviceInfo");
				}
				JSONObject switchInfos = new JSONObject()
						.put("cpSwitchs", new JSONArray().put(new JSONObject().put("nameId", "pay").put("descriptionId", "on")))
						.put("mzSwitchs", new JSONArray().put(new JSONObject().put("nameId", "log").put("descriptionId", "off")));
				JSONObject confirmInfo = new JSONObject().put("customNum", request.optJSONObject("simInfo").optString("accountId"))
						.put("description", "activated " + device.optString("model"));
				return new JSONObject().put("retCode", 1).put("retMsg", "ok").put("switchInfos", switchInfos)
						.put("confirmInfo", confirmInfo);
			}
		});
		server.createContext("/sdk/fee", new Answer() {

			@Override
			JSONObject answer(JSONObject request) throws JSONException {
				JSONObject payInfo = request.getJSONObject("payInfo");
				// Order ids count up across all fee requests: cpOrderId A7 gives A7-1, then A7-2.
				JSONObject fee = new JSONObject().put("orderId", payInfo.optString("cpOrderId") + "-" + (++orderCount))
						.put("channel", StubPayChannel.class.getName());
				return new JSONObject().put("state", feeState).put("reqTime", request.optInt("reqTime") + 1)
						.put("cmd", "pay").put("fees", new JSONArray().put(fee));
			}
		});
	}

	public static SdkServer start() throws IOException {
		SdkServer sdkServer = new SdkServer();
		sdkServer.server.start();
		return sdkServer;
	}

	public void stop() {
		server.stop(0);
	}

	/** The state that fee requests are answered with; 200 unless a test sets another. */
	public void setFeeState(int state) {
		feeState = state;
	}

	private abstract static class Answer implements HttpHandler {

		abstract JSONObject answer(JSONObject request) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int status = 200;
			byte[] reply;
			try {
				reply = answer(new JSONObject(body)).toString().getBytes("UTF-8");
			} catch (JSONException e) {
				status = 400;
				reply = e.toString().getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(status, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		}
	}
}
