package com.quavatro.cyvozo.mechanism.http.build;

/**
 * The name most endpoint annotations give the app's API builder; it builds as
 * InkeDefaultURLBuilder does.
 */
public class InkeURLBuilder extends InkeDefaultURLBuilder {
}
