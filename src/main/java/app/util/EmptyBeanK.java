/*
 * Empty class with no fields or methods; its instances hold no data.
 */
package app.util;

public class EmptyBeanK {
}
