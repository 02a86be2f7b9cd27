/*
 * Mutable pair of a page number and a tag string.
 */
package pay.tagging;

public class PageTag {
    public int page;
    public String tag;

    public PageTag(int page, String tag) {
        this.page = page;
        this.tag = tag;
    }
}
