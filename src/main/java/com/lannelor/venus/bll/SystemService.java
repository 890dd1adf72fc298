package com.lannelor.venus.bll;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.chat.ServerConfig;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.fund.FundAccount;
import com.lannelor.venus.p2p.P2PInfo;

/**
 * The app's long-lived service, started by the first screen. It holds the one
 * CommunicationManager (whose HTTP client keeps the server session) and the data the server
 * answers fill: the user, the server settings, news, the fund account and the P2P loan.
 */
public class SystemService extends Service {

	private static SystemService instance;

	/**
	 * Set when an update dialog is shown.
	 */
	public boolean UpdateFlag = false;

	private CommunicationManager communicationManager;
	private UserInfo userInfo = new UserInfo();
	private ServerConfig systemInfo = new ServerConfig();
	private IMInfo imInfo = new IMInfo();
	private FundAccount moneyMakeMoneyInfo = new FundAccount();
	private P2PInfo p2pInfo = new P2PInfo();

	/**
	 * The running service, null until it has been created.
	 */
	public static SystemService GetSystemService() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i("SystemService", "onCreate");
		CRFApplication.systemService = this;
		CRFApplication.communicationManager = GetCommunicationManager();
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public synchronized CommunicationManager GetCommunicationManager() {
		if (communicationManager == null) {
			communicationManager = new CommunicationManager();
		}
		return communicationManager;
	}

	public UserInfo GetUserInfo() {
		return userInfo;
	}

	public ServerConfig GetSystemInfo() {
		return systemInfo;
	}

	public IMInfo GetIMInfo() {
		return imInfo;
	}

	public FundAccount GetMoneyMakeMoneyInfo() {
		return moneyMakeMoneyInfo;
	}

	public P2PInfo GetP2PInfo() {
		return p2pInfo;
	}

	public AcivitiesManager GetAcivitiesManager() {
		return getCRFApplication().GetAcivitiesManager();
	}

	public CRFApplication getCRFApplication() {
		return (CRFApplication) getApplication();
	}

	/**
	 * Asks the server for the token a fund purchase needs.
	 */
	public boolean GetToken() {
		return GetCommunicationManager().getToken(2);
	}

	/**
	 * 0 when the pay password is right, 1 when it is wrong, 2 or 3 when it is locked.
	 */
	public Integer checkPayPassword(String payPassword) {
		return GetCommunicationManager().checkPayPassword(payPassword);
	}

	/**
	 * Forgets the data of the user who logged out.
	 */
	void clearUserData() {
		userInfo = new UserInfo();
		imInfo = new IMInfo();
		moneyMakeMoneyInfo = new FundAccount();
		p2pInfo = new P2PInfo();
	}

}
