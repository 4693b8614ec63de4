/*
 * Pairs a voucher activity with one VoucherTicketOrder, stored by reference; it stays null until
 * the setter runs.
 */
package com.valdelia.bean;

public class VoucherOrderActivity extends VoucherActivity{
	private VoucherTicketOrder voucherTicketOrder;

	public VoucherTicketOrder getVoucherTicketOrder() {
		return voucherTicketOrder;
	}

	public void setVoucherTicketOrder(VoucherTicketOrder voucherTicketOrder) {
		this.voucherTicketOrder = voucherTicketOrder;
	}
}
