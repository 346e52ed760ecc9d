/*
 * Plain holder of a payment outcome; toString prints null fields as null.
 */
package com.u8.sdk;

/**
 * Stand-in for the U8 host's payment result, which the plug-in hands to U8SDK.
 */
public class PayResult {

	private String orderID;

	private String productID;

	private String retMsg;

	private String retCode;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	@Override
	public String toString() {
		return "orderID=" + orderID + " productID=" + productID + " retCode=" + retCode + " retMsg=" + retMsg;
	}
}
