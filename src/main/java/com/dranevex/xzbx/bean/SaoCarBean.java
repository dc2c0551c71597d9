/*
 * Carries a log id and a nested result holding a bank card number, both as strings.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class SaoCarBean implements Serializable {

	private String log_id;
	private ReSultBean result;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public ReSultBean getResult() {
		return result;
	}

	public void setResult(ReSultBean result) {
		this.result = result;
	}

	/**
	 * ReSultBean is a non-static inner class, so each instance is bound to an enclosing SaoCarBean
	 * instance and needs one to be created.
	 */
	public class ReSultBean implements Serializable {
		private String bank_card_number;

		public String getBank_card_number() {
			return bank_card_number;
		}

		public void setBank_card_number(String bank_card_number) {
			this.bank_card_number = bank_card_number;
		}
	}
}
