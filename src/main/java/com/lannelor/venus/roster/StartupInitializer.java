package com.lannelor.venus.roster;

import org.jivesoftware.smack.Roster;

/**
 * The Smack settings the app needs before its connection is built. Subscription requests are
 * answered by the app itself (AllPacketListener), so Smack must not accept them on its own.
 */
public class StartupInitializer {

	public StartupInitializer() {
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
	}

}
