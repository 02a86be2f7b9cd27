/*
 * Declares the two paging requests a relationship list presenter must answer.
 */
package app.track;

public interface RelationshipPresenter {

    void reqMorePage(int userId, String userStatus, int page, int pageLength, int dir);

    void reqFirstPage(int userId, String userStatus, int page, int pageLength, int dir);
}
