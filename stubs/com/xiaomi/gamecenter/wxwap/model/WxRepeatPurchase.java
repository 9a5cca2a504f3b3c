// Stand-in for the Xiaomi WeChat-pay SDK's order.
package com.xiaomi.gamecenter.wxwap.model;

public class WxRepeatPurchase {
	private String cpOrderId;
	private String chargeCode;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setChargeCode(String chargeCode) {
		this.chargeCode = chargeCode;
	}
}
