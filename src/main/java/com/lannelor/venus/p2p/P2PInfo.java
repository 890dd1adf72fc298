package com.lannelor.venus.p2p;

/**
 * The user's P2P loan as the server reports it; approving is the state code "0".."10".
 */
public class P2PInfo {

	public String applyNo;
	public String appointDay;
	public String approving;
	public String borrowerName;
	public String contractCorpus;
	public String contractIssue;
	public String monthPay;
	public String overdueDay;
	public String remark;
	public String surplusCorpus;
	public String surplusIssue;

}
