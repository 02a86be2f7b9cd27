/*
 * Shows the greeting list. configSwipeBack copies the pv_enter and pv_sub extras into a ViewParam
 * and calls openView. openView builds IMGreetListView through ViewFactory, adds it to the
 * container filling both dimensions and wires its back button to onClick, which finishes the
 * activity. The view's title bar is left as created.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.view.IMGreetListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;
import app.util2.ViewFactory;

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
public class IMGreetActivity extends OnePageSwipebackActivity implements View.OnClickListener {

    @Override
    public void configSwipeBack() {
        ViewParam param = new ViewParam();
        Intent intent = getIntent();
        // With no intent, param.extras keeps whatever ViewParam starts with; missing keys give
        // null values.
        if (intent != null) 
        {
        	 Bundle extras = new Bundle();
        	 extras.putString("pv_enter", intent.getStringExtra("pv_enter"));
        	 extras.putString("pv_sub", intent.getStringExtra("pv_sub"));
        	 param.extras = extras;
        }
        this.openView(IMGreetListView.class, param);
    }

    @Override
    public void openView(Class<?> cls, ViewParam param) {
        if(cls == null) {
            return;
        }

        currentView = ViewFactory.createView(this, cls, param);

        // A null from ViewFactory leaves the container empty and no back listener set.
        if(currentView == null) {
            return;
        }

        getContainer().addView(currentView, -1, -1);
        // The created view must contain R.id.back, since it is used without a null check.
        currentView.findViewById(R.id.back).setOnClickListener(this);
        currentView.markRefreshed();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back) {
            this.finish();
        }
    }

}
