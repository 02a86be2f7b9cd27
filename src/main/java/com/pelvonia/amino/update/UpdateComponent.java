package com.pelvonia.amino.update;

import android.app.Application;
import androidx.annotation.NonNull;

import com.pelvonia.amino.component.ComponentLifeCycle;

public class UpdateComponent extends ComponentLifeCycle {

    @Override public void init(@NonNull Application app) {
        super.init(app);
    }

}
