/*
 * No fields or methods; serves only as a distinguishable type.
 */
package model.empty;

public class PrinoLiaResetPlaceholder {
}
