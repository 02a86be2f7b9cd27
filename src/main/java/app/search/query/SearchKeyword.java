/*
 * Holds one publicly mutable search keyword, set at construction.
 */
package app.search.query;

public class SearchKeyword {
    public String keyword;

    public SearchKeyword(String keyword) {
        this.keyword = keyword;
    }
}
