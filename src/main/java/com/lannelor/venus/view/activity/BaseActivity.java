/*
 * Supplies shared behaviour for activities: registration with the application, access to a
 * background service, toasts, keyboard hiding, dialog cleanup and custom title bars. onCreate
 * registers the activity and starts SystemService when its static instance is missing, and
 * GetSystemService later waits for that instance to appear. A handler bound to the main looper
 * carries toasts and the three numbered runnables to the main thread, and ShowToastMessage passes
 * its text through the shared Message field. onResume and onStop share the static
 * CRFApplication.runningFalg flag, so the date request and notification clearing run once each
 * time the app comes back to the foreground.
 */
package com.lannelor.venus.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.NotificationUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.R;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseActivity extends Activity {
    public static boolean RefreshFlag = false;
    public Handler CommonHandler;
    /**
     * Shared between ShowToastMessage and RunnableShowMessage. The runnable reads it when it runs,
     * not when it is posted, so two calls made before the first toast runs both show the second
     * text.
     */
    public String Message;
    private CRFApplication crfApplication;
    /**
     * Filled by RecordDialog and walked in onDestroy; a dialog recorded twice is dismissed twice.
     */
    ArrayList dialogList;
    public Runnable runnable1;
    public Runnable runnable2;
    public Runnable runnable3;
    private SystemService systemService;
    public int titleBarHeight;
    public Runnable RunnableShowMessage = new Runnable() {
        public void run() {
            Toast.makeText(BaseActivity.this, BaseActivity.this.Message, Toast.LENGTH_SHORT)
                    .show();
        }
    };

    public Handler GetCommonHandler() {
        if (this.CommonHandler == null) {
            initHandler();
        }
        return this.CommonHandler;
    }

    /**
     * Checks the static SystemService instance once a second and blocks the calling thread for as
     * long as it stays null; an interrupt is printed and the wait goes on. The instance it finds
     * is cached here and also published to CRFApplication.systemService.
     */
    public SystemService GetSystemService() {
        if (this.systemService == null) {
            // Block until the background service has been started
            while (SystemService.GetSystemService() == null) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.systemService = SystemService.GetSystemService();
            CRFApplication.systemService = this.systemService;
        }
        return this.systemService;
    }

    public void HideKeyBoard(EditText editText) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void RecordDialog(Dialog pDialog) {
        if (dialogList == null) {
            dialogList = new ArrayList();
        }
        dialogList.add(pDialog);
    }

    /**
     * The toast runs on the main thread through the handler. If building the handler or posting
     * fails, the text is shown through ShowToastMessageLooper on the calling thread instead.
     */
    public void ShowToastMessage(String pMessage) {

        try {

            if (CommonHandler == null) {
                initHandler();
            }

            Message = pMessage;

            CommonHandler.post(RunnableShowMessage);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                ShowToastMessageLooper(pMessage);
            } catch (Exception looperException) {
                looperException.printStackTrace();
            }
        }
    }

    /**
     * Looper.prepare throws on a thread that already has a looper, and the caller catches that.
     * Looper.loop does not return until that looper is quit, so the calling thread stays inside
     * this method.
     */
    public void ShowToastMessageLooper(String pMessage) {
        Looper.prepare();
        Toast.makeText(this, pMessage, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    /**
     * The handler runs on the main looper, whichever thread calls this method. Message codes 1 to 3
     * post runnable1 to runnable3, read when the message is handled. Other codes, and runnables
     * that are null, are ignored.
     */
    public void initHandler() {
        CommonHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message pMessage) {
                switch (pMessage.what) {
                    case 1:
                        if (BaseActivity.this.runnable1 != null)
                            post(BaseActivity.this.runnable1);
                        break;
                    case 2:
                        if (BaseActivity.this.runnable2 != null)
                            post(BaseActivity.this.runnable2);
                        break;
                    case 3:
                        if (BaseActivity.this.runnable3 != null)
                            post(BaseActivity.this.runnable3);
                        break;

                }
            }
        };
    }

    protected void onCreate(Bundle pBundle) {

        super.onCreate(pBundle);
        crfApplication = (CRFApplication) getApplication();
        crfApplication.GetAcivitiesManager().AddActivity(this);

        if (SystemService.GetSystemService() == null) {
            Intent intent = new Intent();
            intent.setClass(this, SystemService.class);
            startService(intent);
        }

    }

    /**
     * Dismisses the shared progress dialog, records the network outage time through NetworkUtil
     * and dismisses every dialog passed to RecordDialog, all before the superclass tears down.
     */
    protected void onDestroy() {
        MyProgressDialog.Dissmiss();
        LogUtil.i("BaseActivity", "程序被杀死了~！");
        NetworkUtil.saveNetworkOutagesTime();
        if (dialogList != null) {
            Iterator iterator = dialogList.iterator();
            while (iterator.hasNext())
                ((Dialog) iterator.next()).dismiss();
        }
        super.onDestroy();

    }

    protected void onResume() {
        super.onResume();
        // Only onStop clears the flag, and only when the app is no longer in the foreground, so
        // this block runs on the first resume after that and not on every resume. The date request
        // runs on a new thread to keep it off the main thread, and its failures are only printed.
        if (!CRFApplication.runningFalg) {
            CRFApplication.runningFalg = true;
            new Thread() {
                public void run() {

                    try {

                        CRFApplication.communicationManager
                                .getCurrentDate();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
            CRFApplication.notificationMessage.clear();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .cancelAll();
        }
        // The extra stays in the activity's intent, so the same toast is shown again on every
        // later resume of this activity.
        if (getIntent().hasExtra("BShowMessage")) {
            ShowToastMessage(getIntent().getStringExtra("BShowMessage"));
        }

    }

    protected void onStop() {
        super.onStop();
        if (!NotificationUtil.isAppOnForeground(getApplicationContext()))
            CRFApplication.runningFalg = false;
    }

    /**
     * Both the back area and the more button finish the activity; only the title button runs task,
     * at click time on the main thread. A null task throws only when that button is clicked.
     */
    protected void setButtonTitle(String title, String buttontext,
                                  final Runnable task) {
        getWindow().setFeatureInt(7, R.layout.title_button);

        ((LinearLayout) findViewById(R.id.title_back))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        BaseActivity.this.finish();
                    }
                });
        ((Button) findViewById(R.id.title_more))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        BaseActivity.this.finish();
                    }
                });
        ((TextView) findViewById(R.id.title_button_text)).setText(title);
        Button titleButton = (Button) findViewById(R.id.title_button_but);
        titleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                task.run();
            }
        });
        titleButton.setText(buttontext);
    }

    protected void setNormalTitle(String title) {
        getWindow().setFeatureInt(7, R.layout.title);

        ((LinearLayout) findViewById(R.id.title_back))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The title bar height is the content view's top minus the visible frame's
                        // top; for example, 120 - 50 = 70 pixels.
                        Rect frame = new Rect();
                        BaseActivity.this.getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(frame);
                        int top = frame.top;
                        int contentTop = BaseActivity.this
                                .getWindow().findViewById(16908290).getTop();
                        BaseActivity.this.titleBarHeight = (contentTop - top);
                        BaseActivity.this.finish();
                    }
                });
        ((Button) findViewById(R.id.title_more))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ((InputMethodManager) BaseActivity.this
                                .getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        view.getWindowToken(), 0);
                        BaseActivity.this.finish();
                    }
                });
        ((TextView) findViewById(R.id.title_text)).setText(title);
    }

    protected void setTextTitle(String title) {
        getWindow().setFeatureInt(7, R.layout.title_text);

        ((TextView) findViewById(R.id.title_text)).setText(title);
    }
}
