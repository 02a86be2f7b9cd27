/*
 * Delivers an adult verification result, possibly null, and whether it passed.
 */
package app.adult.verify.callback

import com.quavatro.cyvozo.user.safety.AdultVerify

interface AdultVerifyCallback {
    fun onVerifyResult(verify: AdultVerify?, pass: Boolean)
}
