/*
 * Tag type constructed from a name and an integer type value.
 */
package app.util.tag;

/**
 * 标签
 */

public class Tag {

    public Tag(String name, int type) {

    }

}
