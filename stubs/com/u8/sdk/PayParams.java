/*
 * Plain holder of product, order and price fields, with no checks.
 */
package com.u8.sdk;

/**
 * Stand-in for the U8 host's payment request, filled in by the game.
 */
public class PayParams {

	private String productId;

	private String productName;

	private String orderID;

	private int price;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
