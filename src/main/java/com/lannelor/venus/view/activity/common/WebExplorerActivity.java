package com.lannelor.venus.view.activity.common;

import com.lannelor.venus.view.activity.webview.HttpWebViewActivity;

/**
 * The web page screen under the name the wallet's banner starts: the page given as "httpUrl".
 */
public class WebExplorerActivity extends HttpWebViewActivity {
}
