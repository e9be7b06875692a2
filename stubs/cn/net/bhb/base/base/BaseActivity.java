// Stand-in for the cn.net.bhb.base library (not served by any registry), written for this app
// from its callers: an MVP activity that sets the layout, binds it and calls the hooks. The views
// stay bound to the end: subclasses use them after super.onDestroy() (the map screen's MapView).
package cn.net.bhb.base.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import butterknife.ButterKnife;

public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P>
        implements MvpView {

    public abstract int getLayoutId();

    /** View setup: extras, adapters, pagers. */
    protected String initView() {
        return null;
    }

    /** View setup that needs the saved state. */
    public void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    /** First load. */
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initView(savedInstanceState);
        initListener();
        initData();
    }

    public void loadWebContent(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
