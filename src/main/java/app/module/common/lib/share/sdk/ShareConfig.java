package app.module.common.lib.share.sdk;

import com.pelvonia.amino.base.utils.guava.Supplier;

import app.lib.core.base.share.client.ImageLoader;

/**
 * 分享配置：各平台的appId和图片加载器，由使用方注入
 */
public class ShareConfig {
    public static Supplier<String> qqAppIdSupplier;
    public static Supplier<String> wxAppIdSupplier;
    public static Supplier<ImageLoader> imageLoaderSupplier;

    private ShareConfig() {
    }
}
