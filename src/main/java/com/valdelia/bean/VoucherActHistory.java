/*
 * Adds nickName accessors that forward to VoucherHisAct's getNickname and setNickname. Both
 * spellings of the name therefore reach the same inherited property.
 */
package com.valdelia.bean;

/**
 * 往期揭晓：与VoucherHisAct相同，领取人名称读写为nickName
 */
public class VoucherActHistory extends VoucherHisAct {

	public String getNickName() {
		return getNickname();
	}
	public void setNickName(String nickName) {
		setNickname(nickName);
	}
}
