/*
 * Immutable pairing of a nullable Int key with a nullable String label.
 */
package app.common.pair

class KeyLabelPair(val key: Int?, val label: String?)
