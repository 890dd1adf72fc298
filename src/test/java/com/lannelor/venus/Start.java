package com.lannelor.venus;

import android.app.Activity;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The app's start command (not a test): launches LoadingView in Robolectric as the launcher does,
 * follows each started screen to the next and prints its title and texts, until no new screen
 * comes for five seconds; the host's own output is held back. prosody and the backend stand-in must be running (stubs/start-servers).
 *   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTestBase {

	@Test
	public void start() {
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			run(out);
		} finally {
			System.setOut(out);
		}
	}

	private void run(PrintStream out) {
		Activity shown = startApp(true);
		print(out, shown);
		long quietUntil = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < quietUntil) {
			idle();
			if (top() != null && top() != shown) {
				shown = top();
				print(out, shown);
				quietUntil = System.currentTimeMillis() + 5000;
			}
		}
	}

	private static void print(PrintStream out, Activity screen) {
		out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
		for (String text : texts(screen.getWindow().getDecorView())) {
			out.println("   " + text);
		}
	}
}
