/*
 * Serializable holder for one payment channel's display data: icon and tag URLs, a numeric type,
 * notice text, an action and a title, all set and read through plain accessors with no checks.
 */
package com.g17.game.sdk.api.bean;

import java.io.Serializable;

/** 
* @ClassName: PayInfo 
* @Description: 充值渠道信息
 */
public class PayInfo implements Serializable{


	private static final long serialVersionUID = 1L;

	
	private String payIconUrl;
	
	/**
	 * Boxed Integer, so it is null until set, and unboxing it then would throw
	 * NullPointerException.
	 */
	private Integer payType;
	
	private String payTypeTagUrl;
	
	private String payNotice;
	
	private String payAction;
	
	private String payTitle;
	
	

	public String getPayAction() {
		return payAction;
	}

	public String getPayIconUrl() {
		return payIconUrl;
	}

	public String getPayNotice() {
		return payNotice;
	}

	public String getPayTitle() {
		return payTitle;
	}

	public Integer getPayType() {
		return payType;
	}

	public String getPayTypeTagUrl() {
		return payTypeTagUrl;
	}

	public void setPayAction(String payAction) {
		this.payAction = payAction;
	}

	public void setPayIconUrl(String payIconUrl) {
		this.payIconUrl = payIconUrl;
	}

	public void setPayNotice(String payNotice) {
		this.payNotice = payNotice;
	}

	public void setPayTitle(String payTitle) {
		this.payTitle = payTitle;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public void setPayTypeTagUrl(String payTypeTagUrl) {
		this.payTypeTagUrl = payTypeTagUrl;
	}

	/**
	 * Lists only the icon URL, type, tag URL and notice; payAction and payTitle are left out of
	 * the text.
	 */
	@Override
	public String toString() {
		return "PayInfo [payIconUrl=" + payIconUrl + ", payType=" + payType
				+ ", payTypeTagUrl=" + payTypeTagUrl + ", payNotice="
				+ payNotice + "]";
	}
	

}
