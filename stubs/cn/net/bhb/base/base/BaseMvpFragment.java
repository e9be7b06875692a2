// Stand-in for the cn.net.bhb.base library (not served by any registry): the same MVP fragment
// as BaseFragment, under the name some screens use.
package cn.net.bhb.base.base;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment<V, P> {
}
