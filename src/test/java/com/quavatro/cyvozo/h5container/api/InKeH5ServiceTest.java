/*
 * Checks two refusals of registerH5Handler: an action outside the API constants, and one already
 * registered as a global handler, must each throw InKeJsException whose message names the reason.
 */
package com.quavatro.cyvozo.h5container.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InKeH5ServiceTest {
    private final InKeH5Service service = InKeService.getInstance().getInKeH5Service();
    private final InKeH5Service.InKeJsNativeRespCallback noop = (data, callback) -> { };

    @Test
    public void anActionOutsideTheApiConstantsIsRefused() {
        assertRefused("JSNotAnAction", "not in InKeJsApiConstants");
    }

    @Test
    public void aGlobalHandlerCannotBeOverriddenByAPageHandler() throws Exception {
        service.registerGlobalH5Handler(InKeJsApiContants.JS_ROUTER, noop);
        assertRefused(InKeJsApiContants.JS_ROUTER, "registered global");
    }

    /**
     * Fails if registration returns normally; otherwise the exception's message must contain the
     * reason, and is shown when it does not.
     */
    private void assertRefused(String action, String reason) {
        try {
            service.registerH5Handler(action, noop);
            fail("registered " + action);
        } catch (InKeJsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }
}
