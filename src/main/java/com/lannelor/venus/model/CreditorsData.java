/*
 * Holds a creditor's name, ID number and amount, all as unvalidated strings. Each starts null
 * until its setter runs. toString prints all three.
 */
package com.lannelor.venus.model;

public final class CreditorsData {
	
	private String name;
	
	private String idNo;
	
	private String money;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIdNo() {
		return idNo;
	}

	public final void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public final String getMoney() {
		return money;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	@Override
	public final String toString() {
		return "CreditorsData [name=" + name + ", idNo=" + idNo + ", money="
				+ money + "]";
	}
	
	

}
