/*
 * Class with no members; its instances carry no data.
 */
package app.search.query;

public class SearchPlaceholder {
}
