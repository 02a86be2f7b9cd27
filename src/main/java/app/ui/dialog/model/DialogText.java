/*
 * Holds a single public, mutable text string and nothing else.
 */
package app.ui.dialog.model;

public class DialogText {
    public String text;
}
