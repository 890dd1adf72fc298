/*
 * Shows a fixed overdue-penalty page under a custom title bar, and its only behaviour is an exit
 * button that closes the screen.
 */
package com.lannelor.venus.view.activity.set.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class OverduePunishActivity extends BaseActivity {
    private Button btnExit;
 
    /**
     * 监听
     */
    private void setListener() {
       
        btnExit.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 视图
     */
    private void setView() {
       
        // Must run before setListener, which attaches the click handler to this button.
        btnExit = (Button)findViewById(R.id.btn_exit);
     
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature is requested before setContentView, and the title layout is set once the
        // content exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.overduepunish);
        // 表示设置自定义title的布局文件
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle_gold);
        setView();
        setListener();
    }
}
