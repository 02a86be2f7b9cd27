/*
 * Class with no fields or methods, so it carries no data of its own.
 */
package app.model2;

public class Marker
{
}
