/*
 * Immutable holder for one Int value, which may be null.
 */
package app.common.pair

class IntHolder(val value: Int?)
