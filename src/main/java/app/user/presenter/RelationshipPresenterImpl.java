/*
 * Loads relationship pages from a UserRelationshipModel repository and hands them to the view on
 * the Android main thread. Both requests use the repository's reqFirstPage query with the given
 * page, page length and direction. They differ in how the result reaches the view. A first page
 * replaces the view's data through setData, while a further page is added through appendData.
 */
package app.user.presenter;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserRelationshipModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.track.RelationshipPresenter;
import app.track.RelationshipRepository;
import app.track.RelationshipView;

import rx.android.schedulers.AndroidSchedulers;

public class RelationshipPresenterImpl implements RelationshipPresenter {

    /**
     * Held by a strong reference, so the view stays reachable for as long as this presenter is.
     */
    public RelationshipView view;
    public RelationshipRepository repository;

    public RelationshipPresenterImpl(RelationshipView view) {
        this.view = view;
        this.repository = new UserRelationshipModel();
    }

    @Override
    public void reqMorePage(int userId, String userStatus, int page, int pageLength, int dir) {

        repository
                .reqFirstPage(userId, userStatus, page, pageLength, dir)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultSubscriber<UserRelationshipEntity>(
                                "UserRelationshipPresenter -> reqMorePage") {
                            @Override
                            public void onNext(final UserRelationshipEntity entity) {
                                // A null further page is dropped, which leaves the data already
                                // shown unchanged.
                                if (entity == null) {
                                    return;
                                }
                                getView().appendData(entity);
                            }
                        });
    }

    @Override
    public void reqFirstPage(int userId, String userStatus, int page, int pageLength, int dir) {

        repository
                .reqFirstPage(userId, userStatus, page, pageLength, dir)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultSubscriber<UserRelationshipEntity>(
                                "UserRelationshipPresenter -> reqFirstPage") {
                            @Override
                            public void onNext(final UserRelationshipEntity entity) {
                                // A null first page still reaches the view as setData(null), so
                                // the view must accept null.
                                if (entity == null) {
                                    getView().setData(null);
                                    return;
                                }
                                getView().setData(entity);
                            }
                        });
    }

    private RelationshipView getView() {
        return view;
    }
}
