/*
 * Module hook that initialises Fresco during the application's onCreate, after the base module's
 * own setup.
 */
package app.image;

import android.app.Application;

import androidx.annotation.NonNull;

import app.ui.common.BaseModule;

public class ImageModule extends BaseModule
{
    @Override
    public void onCreate(@NonNull Application app)
    {
        super.onCreate(app);

        FrescoConfig.initFresco(app);
    }
}
