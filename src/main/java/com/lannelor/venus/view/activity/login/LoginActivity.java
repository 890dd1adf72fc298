/*
 * Runs the login screen: it checks the phone number and password, starts the login in a background
 * task, and moves to the menu screen once a login result comes back. The result comes back as a
 * broadcast to `LoginReciever`. That receiver is registered only between `onStart` and `onStop`,
 * and it posts messages to `mLoginProcessHandler`, which runs the dialog and screen changes on the
 * main thread. `checkInput` writes `mPhoneNumber` and `mPasswords`, and both `LoginTask` and the
 * receiver read them later. In parallel, `onCreate` starts a version-check thread that may show an
 * update dialog on its own `Looper`; `onDestroy` quits that `Looper`. `mNeedFinish` decides
 * whether `onStop` finishes this activity.
 */
package com.lannelor.venus.view.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lannelor.util.DeviceUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.editionmanager.EditionManager;
import com.lannelor.venus.chat.LoginBiz;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.LoadingProgressDialog;
import com.lannelor.venus.view.viewUtils.NumberShowUtil;
import com.lannelor.venus.view.widget.FormEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称：LoginActivity.java
 */
public class LoginActivity extends BaseActivity implements OnClickListener
{
    /****************************************** 原有布局控件 ***************************************************/
    /**
     * 电话输入text
     */
    private FormEditText mEtInputPhoneNumber;
    /**
     * 密码输入text
     */
    private FormEditText mEtInputpasswords;
    /**
     * 登录button
     */
    private Button mBtnLogin;
    /**
     * 注册button
     */
    private Button mBtnRegist;
    /**
     * 忘记密码button
     */
    private Button mBtnForget;
    
    /**
     * Message codes for `mLoginProcessHandler`. `LoginTask` sends `SHOW_DIALOG` when it starts and
     * `FALSE` when `Login` fails. The receiver sends `SUCCESS`, or `FALSE` on a failed result.
     */
    private static final int MESSAGE_LOGIN_FALSE = 0;
    private static final int MESSAGE_LOGIN_SUCCESS = 1;
    private static final int MESSAGE_SHOW_DIALOG = 2;
    /**
     * 共享参数文件名
     */
    public static final String SHARE_FILE_NAME = "wwj";
    /**
     * 手机号保存键名
     */
    public static final String PHONE_NUMBER_FIELD_NAME = "phoneNumber";
    /**
     * 首次登陆
     */
    public static final String FIRST_LOGIN_FIELD_NAME = "firstLogin";
    
    Boolean minVension = false;
    /**
     * Set true by the first successful login broadcast; from then on, failure broadcasts are
     * ignored.
     */
    Boolean isLogin = false;
    /**
     * Volatile because the update thread writes it and `onDestroy` reads it on the main thread.
     */
    private volatile Looper updateLooper;
    
    /**
     * 是否需要关闭当前Activity
     */
    private boolean mNeedFinish;
    
    // 用于键盘隐藏
    private InputMethodManager imm;
    
    /**
     * Must run after `setContentView`, because it looks up views by id. `mLoginProcessHandler` is
     * a field initializer, so it already exists when the receiver is built here.
     */
    private void initalComponent()
    {
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mEtInputPhoneNumber = (FormEditText)this.findViewById(R.id.et_input_phone_number);
        mEtInputPhoneNumber.showType = true;
        mEtInputPhoneNumber.showMobileType = true;
        mEtInputpasswords = (FormEditText)this.findViewById(R.id.et_input_passwords);
        mEtInputpasswords.showType = false;
        mEtInputpasswords.showMobileType = false;
        mBtnLogin = (Button)this.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mBtnRegist = (Button)this.findViewById(R.id.btn_regist);
        mBtnRegist.setOnClickListener(this);
        mBtnForget = (Button)this.findViewById(R.id.btn_forget_password);
        mBtnForget.setOnClickListener(this);
        
        mLoginReciever = new LoginReciever(mLoginProcessHandler);
        
        // Prefills the phone field with the last number saved by a successful login; if none is
        // saved, the default `""` leaves the field empty.
        Map<String, String> userMap = new HashMap<String, String>();
        String localPhoneNumberStr = this.getSharedPreferences(LoginActivity.SHARE_FILE_NAME,
            Context.MODE_PRIVATE).getString(LoginActivity.PHONE_NUMBER_FIELD_NAME,
            "");
        userMap.put(LoginActivity.PHONE_NUMBER_FIELD_NAME, localPhoneNumberStr);
        mEtInputPhoneNumber.setText(userMap.get(LoginActivity.PHONE_NUMBER_FIELD_NAME));
    }
    
    /**
     * 检查用户输入,并将输入值保存到成员变量
     * 
     * @return 输入信息正确返回true 失败返回false
     */
    private boolean checkInput()
    {
        // The checks run in order and stop at the first failure, which shows one message and
        // returns false. Only a full pass overwrites `mPhoneNumber` and `mPasswords`, so after a
        // failure they keep their earlier values.
        boolean flag = false;
        Resources res = this.getResources();
        // The length check uses the text after `NumberShowUtil.NumberShow`, not the raw field
        // text. The phone is not trimmed, while the password is.
        String _phoneNumber = NumberShowUtil.NumberShow(mEtInputPhoneNumber.getText().toString());
        if (TextUtils.isEmpty(_phoneNumber))
        {
            Tools.showInfo(this, res.getString(R.string.login_input_phone_number));
        }
        else
        {
            int mobileNumtotal = res.getInteger(R.integer.mobileNumtotal);
            // Only a minimum length is enforced. For example, if `mobileNumtotal` is 11, a
            // 10-character number fails and a 12-character number passes.
            if (_phoneNumber.length() < mobileNumtotal)
            {
                Tools.showInfo(this, res.getString(R.string.login_error_phone_length));
            }
            else
            {
                String _password = mEtInputpasswords.getText().toString().trim();
                if (TextUtils.isEmpty(_password))
                {
                    Tools.showInfo(this, res.getString(R.string.login_input_pass_words));
                }
                else
                {
                    int passwordsMin = res.getInteger(R.integer.passwordsmin);
                    int passwordsMax = res.getInteger(R.integer.passwordsmax);
                    int passwordsLength = _password.length();
                    // Both bounds are inclusive: a password exactly `passwordsMin` or
                    // `passwordsMax` characters long is accepted.
                    if (passwordsLength < passwordsMin)
                    {
                        Tools.showInfo(this, res.getString(R.string.login_error_password_min_length));
                    }
                    else if (passwordsLength > passwordsMax)
                    {
                        Tools.showInfo(this, res.getString(R.string.login_error_password_max_length));
                    }
                    else
                    {
                        mPhoneNumber = _phoneNumber;
                        mPasswords = _password;
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }
    
    /**
     * 隐藏进度条
     */
    final void dismissDialog()
    {
        // Called from the handler and from `onStop`. Any exception thrown by `dismiss` is caught
        // and printed, so closing the dialog never stops the caller.
        try
        {
            if (mLoadingProgressDialog != null)
            {
                mLoadingProgressDialog.dismiss();
            }
            mLoadingProgressDialog = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 展示登录等待框
     */
    final void showProgressDialog()
    {
        // Closes any dialog still open, so each new login attempt leaves only one dialog on
        // screen.
        if (mLoadingProgressDialog != null)
        {
            mLoadingProgressDialog.dismiss();
            mLoadingProgressDialog = null;
        }
        mLoadingProgressDialog = new LoadingProgressDialog(LoginActivity.this);
        mLoadingProgressDialog.show();
    }
    
    /**
     * 跳转到忘记密码界面
     */
    private void toFindPassword()
    {
        // Clearing `mNeedFinish` keeps this activity alive through `onStop` while the other screen
        // is shown; `onResume` sets it true again on return.
        mNeedFinish = false;
        Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
        startActivity(intent);
    }
    
    /**
     * 跳转到菜单选项界面
     */
    final void toMenuActivity()
    {
        // `mNeedFinish` stays true here, so the `onStop` that follows this switch finishes the
        // login screen.
        Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
        startActivity(intent);
    }
    
    /***
     * 跳转到注册界面
     */
    private void toRegist()
    {
        // As with forgot-password, the login screen is kept in the back stack.
        mNeedFinish = false;
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }
    
    /***
     * 检测服务器是否有新版本、是否对应该版本状态进行升级
     */
    
    private void update()
    {
        // The version check runs off the main thread. If `CheckVersion` returns true, a `caption`
        // of `"1"` shows the must-update dialog and `"2"` shows the optional one; any other value
        // lets the thread end. `Looper.prepare` lets this thread host the dialog, and
        // `Looper.loop` then blocks it until `onDestroy` quits `updateLooper`. The thread waits
        // one second before showing either dialog.
        new Thread()
        {
            public void run()
            {
                try
                {
                    if (SystemService.GetSystemService().GetCommunicationManager().CheckVersion())
                    {
                        if (SystemService.GetSystemService().GetSystemInfo().caption.equals("1"))
                        {
                            minVension = true;
                            Looper.prepare();
                            updateLooper = Looper.myLooper();
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            
                            SystemService.GetSystemService().UpdateFlag = true;
                            ShowMinUpdateDialog();
                            Looper.loop();
                        }
                        else
                            if (SystemService.GetSystemService().GetSystemInfo().caption.equals("2"))
                            {
                                Looper.prepare();
                                updateLooper = Looper.myLooper();
                                try
                                {
                                    Thread.sleep(1000);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                
                                SystemService.GetSystemService().UpdateFlag = true;
                                ShowUpdateDialog();
                                Looper.loop();
                            }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    /***
     * 显示当前版本已经低于最低支持版本
     */
    public void ShowMinUpdateDialog()
    {
        // Only the confirm button gets a listener here. It starts the download-and-install on
        // another thread, so the thread that owns the dialog is not blocked, and then closes the
        // dialog.
        final ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, "当前版本已经低于最低支持版本，必须更新才能继续使用");
        dialog.show();
        dialog.btn_dialog_confirm_submit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        EditionManager.DownloadAndInstallApk(LoginActivity.this);
                    }
                }.start();
                dialog.dismiss();
            }
        });
        
    }
    
    /***
     * 显示当前需要更新提示
     */
    public void ShowUpdateDialog()
    {
        // Same flow as the must-update dialog, with the server's `description` added to the
        // message.
        final ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, "发现新版本，更新内容如下：\n" + SystemService.GetSystemService().GetSystemInfo().description);
        dialog.show();
        dialog.btn_dialog_confirm_submit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        EditionManager.DownloadAndInstallApk(LoginActivity.this);
                    }
                }.start();
                dialog.dismiss();
            }
        });
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        /** 点击忘记密码 */
            case R.id.btn_forget_password:
            {
                toFindPassword();
                break;
            }
            
            /** 点击注册 */
            case R.id.btn_regist:
            {
                toRegist();
                break;
            }
            
            /** 点击登录 */
            case R.id.btn_login:
            {
                // On an emulator the login is refused with a message before the input is even
                // checked.
                if (DeviceUtil.isEmulator(this))
                {
                    Tools.showInfo(this, this.getResources().getString(R.string.login_error_login_by_emulator));
                    break;
                }
                
                // 校验用户输入的数据
                if (checkInput())
                {
                    // Any earlier task is cancelled first, so only the newest attempt has a live
                    // task. Its reference is then replaced.
                    if (mLoginTask != null)
                    {
                        mLoginTask.cancel(true);
                        mLoginTask = null;
                    }
                    mLoginTask = new LoginTask(mLoginProcessHandler);
                    mLoginTask.execute("start login");
                }
                break;
            }
        
        }
    }
    
    /**
     * 处理登录状态改变的handler
     */
    private Handler mLoginProcessHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_LOGIN_FALSE:
                {
                    dismissDialog();
                    try
                    {
                        // The server error is shown only when it is non-null and non-empty;
                        // otherwise the failure just closes the dialog.
                        if (GetSystemService().GetCommunicationManager().lastError != null)
                            if (!GetSystemService().GetCommunicationManager().lastError.equals(""))
                                Tools.showInfo(
                                    getApplicationContext(),
                                    GetSystemService().GetCommunicationManager().lastError);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    break;
                }
                
                case MESSAGE_LOGIN_SUCCESS:
                {
                    dismissDialog();
                    toMenuActivity();
                    break;
                }
                case MESSAGE_SHOW_DIALOG:
                {
                    showProgressDialog();
                    break;
                }
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // `requestWindowFeature` must come before `setContentView`, which must come before
        // `initalComponent` looks up views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initalComponent();
        update();
    }
    
    @Override
    protected void onPause()
    {
        LogUtil.i(LoginActivity.class.getSimpleName(), "onPause");
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, so any later stop finishes this activity unless a
        // register or forgot-password jump clears the flag again.
        mNeedFinish = true;
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // The receiver lives only from `onStart` to `onStop`, so a result that arrives while the
        // screen is stopped is not handled here.
        IntentFilter filter = new IntentFilter("com.lannelor.xmpp.loginActivity.login");
        // Only a sender holding the app's own signature permission can report a login.
        registerReceiver(mLoginReciever, filter, "com.lannelor.venus.permission.LOGIN", null);
    };
    
    @Override
    protected void onStop()
    {
        LogUtil.i(LoginActivity.class.getSimpleName(), "onStop");
        super.onStop();
        try
        {
            // `unregisterReceiver` throws if the receiver is not registered; the catch keeps
            // `onStop` going.
            this.unregisterReceiver(mLoginReciever);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        /** 判断是否finish本activity */
        if (mNeedFinish)
        {
            dismissDialog();
            finish();
        }
    };
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Non-null only if the update thread reached `Looper.prepare`. Quitting ends its
        // `Looper.loop` so the thread can finish.
        if (updateLooper != null)
        {
            updateLooper.quit();
        }
    }
    
    /**
     * 登录服务
     */
    class LoginTask extends AsyncTask<String, Void, Void>
    {
        /**
         * `doInBackground` runs on a worker thread and reaches the UI only through messages to
         * `mH`. A successful `Login` does not send a success message here. It calls
         * `LoginBiz.login`, and the final result arrives as a broadcast to `LoginReciever`.
         */
        private Handler mH;
        
        public LoginTask(Handler h)
        {
            mH = h;
        }
        
        @Override
        protected Void doInBackground(String... arg0)
        {
            mH.sendEmptyMessage(MESSAGE_SHOW_DIALOG);
            SharedPreferences shPre = LoginActivity.this.getSharedPreferences(
                LoginActivity.SHARE_FILE_NAME, Context.MODE_PRIVATE);
            // Defaults to true when the key has never been written.
            Boolean firstLogin = shPre.getBoolean(LoginActivity.FIRST_LOGIN_FIELD_NAME, true);
            if (GetSystemService().GetCommunicationManager().Login(mPhoneNumber, mPasswords,
                firstLogin, false))
            {
                LoginBiz biz = new LoginBiz();
                biz.login(mPhoneNumber, mPasswords);
            }
            else
            {
                mH.sendEmptyMessage(MESSAGE_LOGIN_FALSE);
            }
            return null;
        }
    }
    
    private LoginTask mLoginTask;
    
    private LoadingProgressDialog mLoadingProgressDialog;
    
    /**
     * 输入的手机号
     */
    String mPhoneNumber;
    
    /**
     * 输入的密码
     */
    String mPasswords;
    
    private LoginReciever mLoginReciever;
    
    /**
     * `onReceive` runs on the main thread. On success it saves the phone number, records the
     * credentials through `dbService` and sends `SUCCESS`; on failure it sends `FALSE` only if no
     * earlier success was seen.
     */
    class LoginReciever extends BroadcastReceiver
    {
        
        private Handler mLoginHandler;
        
        public LoginReciever(Handler loginHandler)
        {
            this.mLoginHandler = loginHandler;
        }
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            
            if (intent != null
                && "com.lannelor.xmpp.loginActivity.login".equals(intent.getAction()))
            {
                // A missing extra counts as a failed login.
                boolean isSuccess = intent.getBooleanExtra("KEY_IS_SUCCESS", false);
                if (isSuccess)
                {
                    
                    Tools.showInfo(getApplicationContext(),
                        getResources().getString(R.string.login_success));
                    CRFApplication.isLoginFlag = true;
                    // `commit` writes synchronously, so the number is stored before the menu
                    // switch is queued.
                    getSharedPreferences(LoginActivity.SHARE_FILE_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putString(LoginActivity.PHONE_NUMBER_FIELD_NAME, mPhoneNumber)
                        .commit();
                    mLoginHandler.sendEmptyMessage(MESSAGE_LOGIN_SUCCESS);
                    CRFApplication.dbService.saveLoginAuto(mPhoneNumber, mPasswords);
                    isLogin = true;
                }
                else
                {
                    if (!isLogin)
                    {
                        Tools.showInfo(getApplicationContext(),
                            getResources().getString(R.string.login_false));
                        mLoginHandler.sendEmptyMessage(MESSAGE_LOGIN_FALSE);
                    }
                }
            }
        }
        
    }
    
    /**
     * 触发屏幕按键事件, 如果点击在空白位置,就隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only touches that no child view consumed reach this method. An `ACTION_DOWN` on empty
        // space hides the keyboard of the focused view and consumes the event; every other touch
        // returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }
    
}
