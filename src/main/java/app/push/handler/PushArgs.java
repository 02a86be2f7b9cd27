/*
 * Declares PushArgs, constructed from a click type and a push model.
 */
package app.push.handler;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;

public class PushArgs {

    public PushArgs(int clickType, PushModel model) {
    }
}
