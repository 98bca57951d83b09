package com.welrivio.shengzhuanbao.classification;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrivio.shengzhuanbao.inter.ViewCallBack;

/**
 * Base of the classification pages: inflates getLayoutId(), then calls initCustomView,
 * initPresenter, initListener and getData in that order. P is the page's presenter, V the value
 * type its refreshView receives.
 */
public abstract class BaseFragment<P extends BasePresenter, V> extends Fragment implements ViewCallBack<V>, View.OnClickListener {

    protected Context mContext;
    protected P mPresenter;
    private View mainView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutId(), container, false);
        initCustomView(mainView);
        mPresenter = initPresenter();
        initListener();
        getData();
        return mainView;
    }

    /**
     * Page 1 shows the content; any other page hides it.
     */
    protected void showRightPage(int page) {
        if (mainView != null) {
            mainView.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void getData();

    protected abstract void initCustomView(View mainView);

    protected abstract void initListener();

    protected abstract P initPresenter();
}
