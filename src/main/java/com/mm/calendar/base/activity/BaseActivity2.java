/*
 * Gives each subclass screen one fixed start, so it only supplies a layout id and its two setup
 * steps.
 */
package com.mm.calendar.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets getLayoutId() as the content, then calls initView() and initData().
 */
public abstract class BaseActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, as view lookups find nothing until the content
        // exists.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
