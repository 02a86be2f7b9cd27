/*
 * Declares PageBase, an empty class that adds nothing to Object.
 */
package app.ui.page.base;

public class PageBase {
}
