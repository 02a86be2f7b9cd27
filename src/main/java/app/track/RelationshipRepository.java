/*
 * Declares the data source that returns one relationship page as an RxJava Observable.
 */
package app.track;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

import rx.Observable;

public interface RelationshipRepository {

    Observable<UserRelationshipEntity> reqFirstPage(
            int userId, String userStatus, int firstPage, int pageLength, int dir);
}
