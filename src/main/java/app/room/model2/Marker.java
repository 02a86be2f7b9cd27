/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package app.room.model2;

public class Marker {
}
