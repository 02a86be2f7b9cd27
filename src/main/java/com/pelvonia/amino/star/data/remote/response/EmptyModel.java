/*
 * Payload type for responses whose data carries no fields.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.pelvonia.amino.base.utils.ProguardKeep;

public class EmptyModel implements ProguardKeep {
}
