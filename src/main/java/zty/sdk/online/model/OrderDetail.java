/*
 * Pairs one billing request's JSON with the fees the server assigned to it, keyed by fee order id.
 */
package zty.sdk.online.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import zty.sdk.online.model.fee.FeeInfo;

/**
 * 一次计费请求：游戏传入的json，以及服务器为它分配的计费(按计费订单号)
 */
public class OrderDetail {

	private JSONObject json;

	/**
	 * LinkedHashMap keeps the fees in the server's order; a repeated order id replaces the earlier
	 * fee but keeps its position.
	 */
	private Map<String, FeeInfo> feeInfos = new LinkedHashMap<String, FeeInfo>();

	public OrderDetail() {
	}

	public OrderDetail(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}

	public Map<String, FeeInfo> getFeeInfos() {
		return feeInfos;
	}
}
