/*
 * Declares an empty class with no fields or methods.
 */
package app.user.presenter.stub;

public class EmptyPlaceholder {
}
