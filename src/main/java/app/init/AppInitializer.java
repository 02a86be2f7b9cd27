package app.init;

import android.app.Application;

/**
 * Application 初始化类
 */
public class AppInitializer
{
    /**
     * 应用初始化接口，目前为空实现
     *
     * @param app 应用对象
     */
    public static void initApplication(Application app)
    {
    }
}
