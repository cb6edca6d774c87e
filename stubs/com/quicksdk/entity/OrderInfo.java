// Stand-in for QuickSDK's order entity (payment service), which can't be had here.
package com.quicksdk.entity;

public class OrderInfo {
	public String cpOrderId = "";
	public String goodsId = "";
	public String goodsName = "";
	public String count = "";
	public String amount = "";
	public String extras = "";
}
