/*
 * Declares an empty type with no fields or behavior.
 */
package app.home.recommend.model;

public class PlaceholderModel {}
