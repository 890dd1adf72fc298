/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the previously
 * installed one. On a crash it prints the trace. A background thread then gathers the stack traces
 * of the exception and its cause chain into one string and uploads it, with the app version,
 * through the system service. The crashing thread waits three seconds, then starts the loading
 * screen as a new task and kills the process.
 */
package com.lannelor.util.handler;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.chat.ServerConfig;
import com.lannelor.venus.view.activity.login.LoadingView;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获全局异常类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	static final String LOG_NAME = "/crash.txt";
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	/**
	 * Cleared while the restart block runs, so a second crash that reaches the finally block in
	 * the meantime does not launch the loading screen again.
	 */
	private boolean falg = true;
	
	CRFApplication application;
	
	/**
	 * Whatever handler was installed before construction becomes mDefaultHandler, and this
	 * instance replaces it immediately.
	 */
	public CrashHandler(CRFApplication application) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.application = application;
	}

	private boolean handleException(Throwable ex) {
		if (ex != null) {
			ex.printStackTrace();
			new Thread() {
				@Override
				public void run() {
				}
			}.start();
		}

		return true;
	}

	/*
	 * 全局未捕获到的异常统一使用此处理
	 * @see
	 * java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang
	 * .Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thr, final Throwable e) {
		if (!handleException(e) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thr, e);
		} else {
			// The upload runs off the crashing thread. The sleep below gives it up to three
			// seconds before the process is killed.
			new Thread() {
				@Override
				public void run() {
					StringWriter sWriter = new StringWriter();
					PrintWriter pWriter = new PrintWriter(sWriter);
					e.printStackTrace(pWriter);
					 
					// The loop appends each cause's trace in turn, down to the root.
					// Throwable.printStackTrace already prints the cause chain, so causes appear
					// more than once in the report.
					Throwable cause = e.getCause();
					// go up to the root cause
					while (cause != null) {
						cause.printStackTrace(pWriter);
					    cause = cause.getCause();
					}

					pWriter.close();
					String error = sWriter.toString();
					SystemService.GetSystemService().GetSystemInfo();
					String version = ServerConfig.getAppVersion(SystemService.GetSystemService());
					SystemService.GetSystemService().GetCommunicationManager().uploadErrorLog(error, version);
					
					interrupt();
				}
			}.start();
			try {
				// 暂停3s
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
			}
			finally
			{
				if(falg)
				{
					falg = false;
					Intent in = new Intent(CRFApplication.instance, LoadingView.class);
					// Starting an activity from the application context rather than an activity
					// requires FLAG_ACTIVITY_NEW_TASK.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					CRFApplication.instance.startActivity(in);
					
					//强制退出系统
					android.os.Process.killProcess(android.os.Process.myPid());
					application.GetAcivitiesManager().FinishAllActivities();
					
					falg = true;
				}			
			}
			
			
		}

	}
	
}
