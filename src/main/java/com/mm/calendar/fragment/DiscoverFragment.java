/*
 * Shows a list of sections with pull-to-refresh. initView sets up the title bar and an adapter
 * over an empty list, then asks the presenter for data with the fixed arguments 1, 1, 1. onRefresh
 * sends that same request again. The presenter answers through showFourthData, which hands the
 * sections to the adapter, and stopLoading clears the refresh spinner half a second later.
 */
package com.mm.calendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.adapter.HomeSectionAdapter;
import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.contract.FourthContract;
import com.mm.calendar.presenter.FourthPresenter;
import com.mm.calendar.model.FourthModel;

import java.util.ArrayList;
import java.util.List;

import qyh.androidprojecthelper.base.BaseFragment;

public class DiscoverFragment extends BaseFragment<FourthPresenter, FourthModel> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FourthContract.FourthView {

    public DiscoverFragment() {
    }

    @Override
    public void showErrorTip(String msg) {
    }

    @Override
    public void showLoading(String loadTip) {

    }

    @Override
    public void stopLoading() {
        stopRefreshing();
    }

    private Context context;

    @Override
    protected int getLayoutResource() {
        // Stores the host Activity as context because initView passes it to the adapter, so this
        // value has to be set before the adapter is built.
        context = getActivity();
        return R.layout.fragment_fourth;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private HomeSectionAdapter adapter;
    private List<FourthBean.DataBean> dataList;

    @Override
    protected void initView() {
        // Reuses the shared title bar with no back button, an empty right button and a title that
        // has no icon.
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.right_bt)).setText("");
        TextView titleTV = rootView.findViewById(R.id.title);
        titleTV.setCompoundDrawables(null, null, null, null);
        titleTV.setText("发现");

        refreshLayout = rootView.findViewById(R.id.swiperefresh);
        listView = rootView.findViewById(R.id.lv_home);
        refreshLayout.setOnRefreshListener(this);
        // The spinner starts hidden, so the first load made below shows no spinner.
        refreshLayout.setRefreshing(false);

        dataList = new ArrayList<>();
        // The adapter starts on an empty list, and real rows only arrive later through
        // setSections.
        adapter = new HomeSectionAdapter(context, dataList);
        listView.setAdapter(adapter);
        mPresenter.loadData(1, 1, 1);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData(1, 1, 1);
    }

    private void stopRefreshing() {
        // Waits 500 ms before hiding the spinner, so even a fast response leaves it on screen
        // briefly. refreshLayout must already be set by initView.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void showFourthData(List<FourthBean.DataBean> obj) {
        adapter.setSections(obj);
    }
}
