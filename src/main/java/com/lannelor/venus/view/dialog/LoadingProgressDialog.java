package com.lannelor.venus.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannelor.venus.R;

/**
 * 自定义loading框
 * 
 */
public class LoadingProgressDialog extends Dialog {

    private ProgressBar mProgressBar;

    private TextView mTvInfo;

    private String mMessage;

    private int mProgressBarSource;

    /**
     * Creates a new <code>Dialog</code> object and sets default message and
     * progress background source.
     * 
     * @param context
     *            the context
     */
    public LoadingProgressDialog(Context context) {
        // Uses the Theme_dialog2 style, while the cancelable constructor keeps the default theme.
        this(context, R.style.Theme_dialog2);
        mMessage = context.getResources().getString(R.string.loading);
        mProgressBarSource = R.drawable.bar_loading;
    }

    /**
     * Creates a new <code>Dialog</code> object and sets default message and
     * progress background source.
     * 
     * 
     * @param context
     *            the context
     * @param theme
     *            the style applied to this dialog.
     */
    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        mMessage = context.getResources().getString(R.string.loading);
        mProgressBarSource = R.drawable.bar_loading;
    }

    /**
     * Creates a new <code>Dialog</code> object.
     * 
     * @param context
     *            the context
     * @param message
     *            the message of dialog
     * @param progressBarSource
     *            the source of progress background
     */
    public LoadingProgressDialog(Context context, String message,
            int progressBarSource) {
        // Defaults are set first and then overwritten by the given message and drawable.
        this(context);
        this.mMessage = message;
        this.mProgressBarSource = progressBarSource;
    }

    /**
     * Creates a new <code>Dialog</code> object.
     * 
     * @param context
     *            the Context the Dialog is to use for it's LayoutInflater and
     *            base Context.
     * @param cancelable
     *            Whether the dialog is cancelable (default).
     * @param cancelListener
     *            A listener to inform when the dialog is canceled by pressing
     *            the back button.
     */
    public LoadingProgressDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // Uses the default dialog theme, not Theme_dialog2.
        super(context, cancelable, cancelListener);
        mMessage = context.getResources().getString(R.string.loading);
        mProgressBarSource = R.drawable.bar_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Views exist only after onCreate, so they are filled in onStart, which always runs later.
        mTvInfo = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so values from the setters below take effect the next time the
        // dialog is shown, not while it is on screen.
        mProgressBar.setIndeterminateDrawable(getContext().getResources()
                .getDrawable(mProgressBarSource));
        mTvInfo.setText(mMessage);
    }

    /**
     * Stored only. The text view is updated at the next onStart.
     */
    public void setMessageForDialog(String message) {
        this.mMessage = message;
    }

    /**
     * Must be a drawable resource id, because it is looked up at the next onStart.
     */
    public void setProgressBarSource(int progressBarSource) {
        this.mProgressBarSource = progressBarSource;
    }
}
