/*
 * Supplies the numeric id of the current creator.
 */
package app.ui.common.service.creator;

public interface CreatorIdProvider {
    int getCurrentCreatorId();
}
