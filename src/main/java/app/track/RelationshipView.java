/*
 * Declares the view callbacks that either replace or extend the displayed relationship data.
 */
package app.track;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

public interface RelationshipView {

    void appendData(UserRelationshipEntity mDataEntity);

    void setData(UserRelationshipEntity mDataEntity);
}
