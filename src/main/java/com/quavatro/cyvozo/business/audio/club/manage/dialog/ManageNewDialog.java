/*
 * A bottom-sheet dialog that lists the current user's own link row, linked users, applicants and
 * other candidate users in one RecyclerView, built from the shared items list. A presenter set
 * through setPresenter requests the data and receives adapter events. Its callbacks showApplicants
 * and shoRealUsers first fill linkedUsers, applyUsers and candidateUsers, then build either the
 * linked layout or the candidate-only layout. Candidates are filtered against the current user,
 * applicants and linked users, so those lists must be set before filtering. refreshMute later
 * patches mute values in place and notifies only the changed rows.
 */
package com.quavatro.cyvozo.business.audio.club.manage.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.manage.ManageContract;
import com.quavatro.cyvozo.business.audio.club.manage.ui.ManageAdapter;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.HostAudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.load.more.ListItem;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.utils.guava.Supplier;
import app.audio.club.link.ClubLogger;
import app.login.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class ManageNewDialog extends CustomBottomSheetDialog implements ManageContract.View {
    /**
     * Created lazily, then cleared and refilled in place, so the list handed to the adapter on
     * first attach stays the same object.
     */
    public ArrayList<ListItem> items = null;
    public List<LinkApplyUserEntity> applyUsers;
    public List<AudioLinkInfo> linkedUsers = new ArrayList<>();
    public SparseArray<Integer> linkedUidIndex = new SparseArray<>();
    public List<UserModel> candidateUsers = new ArrayList<>();
    /**
     * Starts as an empty HostAudioLinkInfo, so the type 1 row can be built before any link data
     * arrives. It is replaced when the current user's entry appears in updateLinkedUsers.
     */
    public HostAudioLinkInfo hostLinkInfo = new HostAudioLinkInfo();
    public RecyclerView recyclerView;
    public ManageAdapter adapter;
    public ManageContract.Presenter controller;
    public View emptyView;

    /**
     * The layout must be set before initViews, which looks up the RecyclerView and the empty view
     * in it.
     */
    public ManageNewDialog(Context context) {
        super(context);
        setContentView(R.layout.j9);
        initViews();
    }

    /**
     * Each get() builds a new dialog for the same context.
     */
    @NonNull
    public static Supplier<ManageContract.View> providerOf(final Context context) {
        return new Supplier<ManageContract.View>() {
            @Override
            public ManageContract.View get() {
                return new ManageNewDialog(context);
            }
        };
    }

    /**
     * The presenter's request is sent before the listener is attached. The adapter already exists
     * at that point because the constructor created it. A null presenter is stored but triggers
     * nothing.
     */
    @Override
    public void setPresenter(ManageContract.Presenter controller, boolean needClearOthers) {
        this.controller = controller;
        if (this.controller != null) {
            this.controller.reqAskUser(needClearOthers);
            this.adapter.setListener(this.controller);
        }
    }

    @Override
    public void cancelLinkApplyFail() {
    }

    @Override
    public void showApplied() {
    }

    @Override
    public void showLinking() {
    }

    @Override
    public void showApply() {
    }

    @Override
    public void linkApplyFail() {

    }

    /**
     * Filters against the applicant and linked lists already held, then shows the candidate layout
     * with rows marked for the link owner.
     */
    @Override
    public void shoRealUsers(List<UserModel> list) {
        filterCandidates(list);
        showCandidateList(true);
    }

    /**
     * Linked users and applicants must be stored before filterCandidates reads them. Owners get
     * the candidate-only layout and others the linked layout; both pass false for isLinkOwner.
     */
    @Override
    public void showApplicants(List<LinkApplyUserEntity> hostUserEntityList,
                               List<AudioLinkInfo> headerLinkUsers,
                               List<UserModel> candidateUsers,
                               boolean isLinkOwner) {
        updateLinkedUsers(headerLinkUsers);
        applyUsers = hostUserEntityList;
        filterCandidates(candidateUsers);
        if (isLinkOwner) {
            showCandidateList(false);
        } else {
            showLinkedList(false);
        }
    }

    /**
     * Null entries and entries with a null u are dropped, and the entry whose u.id equals the
     * current uid becomes hostLinkInfo instead of a linked row. For example, entries for uid 5,
     * uid 9 and null, with current uid 9, leave linkedUsers holding only uid 5. An empty input
     * clears linkedUsers but keeps the previous hostLinkInfo.
     */
    public final void updateLinkedUsers(List<AudioLinkInfo> headerLinkUsers) {
        if (ListUtils.isEmpty(headerLinkUsers)) {
            linkedUsers.clear();
            return;
        }
        linkedUsers.clear();
        int linkSize = headerLinkUsers.size();
        for (int i = 0; i < linkSize; i++) {
            AudioLinkInfo linkUser = headerLinkUsers.get(i);
            if (linkUser != null) {
                ClubLogger.logInfo("linkUsers", "headerLinkUsers mute=" + linkUser.mute + " u:" + linkUser.u);
                if (linkUser.u != null && linkUser.u.id == UserSessionManager.getInstance().getUid()) {
                    hostLinkInfo = new HostAudioLinkInfo(linkUser);
                } else if (linkUser.u != null) {
                    // SparseArray.append is fastest when keys arrive in increasing order, but it
                    // still accepts any key.
                    linkedUidIndex.append(linkUser.u.id, new Integer(linkUser.u.id));
                    linkedUsers.add(linkUser);
                }
            }
        }

    }

    /**
     * Keeps users who are not the current user, not applicants and not already linked. For
     * example, users 5, 7 and 9, with current uid 9 and applicant 7, leave only 5. candidateUsers
     * is cleared first, so an empty input leaves it empty.
     */
    public final void filterCandidates(List<UserModel> users) {
        candidateUsers.clear();
        if (ListUtils.isEmpty(users)) {
            return;
        }
        for (UserModel user : users) {
            if (user.id == UserSessionManager.getInstance().getUid()
                    || isApplyingUser(user)   || isLinkedUser(user)) {
                continue;
            }
            candidateUsers.add(user);
        }
    }

    /**
     * Applicants plus linked users, not counting the host entry; 2 applicants and 3 linked users
     * give 5.
     */
    public final int linkedTotalCount() {
        return applyUserCount() + (ListUtils.isEmpty(linkedUsers) ? 0 : linkedUsers.size());

    }

    public final int applyUserCount() {
        return ListUtils.isEmpty(applyUsers) ? 0 : applyUsers.size();
    }

    public final boolean isApplyingUser(UserModel user) {
        if (ListUtils.isEmpty(applyUsers)) {
            return false;
        }
        for (LinkApplyUserEntity addedUser : applyUsers) {
            if (user.id == addedUser.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads u.id of each entry, which holds because updateLinkedUsers stores only entries with a
     * non-null u.
     */
    public final boolean isLinkedUser(UserModel user) {
        if (ListUtils.isEmpty(linkedUsers)) {
            return false;
        }
        for (AudioLinkInfo addedUser : linkedUsers) {
            if (user.id == addedUser.u.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first call attaches the adapter with items. Later calls only notify, so items must still
     * be the same list object.
     */
    public final void refreshAdapter() {
        if (recyclerView.getAdapter() == null) {
            adapter.setData(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void addLinkedUserItems() {
        if (ListUtils.isEmpty(linkedUsers)) {
            return;
        }
        int linkSize = linkedUsers.size();
        for (int i = 0; i < linkSize; i++) {
            AudioLinkInfo linkUser = linkedUsers.get(i);
            if (linkUser != null) {
                items.add(new ListItem(4, linkUser));
            }
        }
    }

    public final void addApplyItems() {
        if (ListUtils.isEmpty(applyUsers)) {
            return;
        }
        int applySize = applyUsers.size();
        for (int i = 0; i < applySize; i++) {
            LinkApplyUserEntity entity = applyUsers.get(i);
            if (entity != null) {
                items.add(new ListItem(3, entity));
            }
        }
    }

    /**
     * With showAll, a type 6 header is always added, even when there are no candidates, and
     * showCandidateList counts on that. Otherwise, an empty candidate list adds nothing and a
     * non-empty one gets a type 8 header. Each row re-checks null, the current user and applyUsers
     * at build time and carries isLinkOwner.
     */
    public final void addCandidateItems(boolean showAll, boolean isLinkOwner) {
        int size = candidateUsers.size();
        if (size == 0 && !showAll) {
            return;
        }
        items.add(new ListItem(showAll ? 6 : 8, 1));
        for (int i = 0; i < size; i++) {
            UserModel user = candidateUsers.get(i);
            if (user != null
                    && user.id != UserSessionManager.getInstance().getUid()
                    && !isApplyingUser(user)) {
                items.add(new ListItem(7, user, isLinkOwner));
            }
        }
    }

    /**
     * Rows come in this order: the type 1 row from hostLinkInfo, then, if any applicant or linked
     * user exists, a type 2 row carrying the applicant count, the linked rows and the applicant
     * rows, then any candidates and a closing type 9 row.
     */
    public final void showLinkedList(boolean isLinkOwner) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        emptyView.setVisibility(View.INVISIBLE);
        items.add(new ListItem(1, hostLinkInfo));
        if (linkedTotalCount() > 0) {
            items.add(new ListItem(2, applyUserCount()));
            addLinkedUserItems();
            addApplyItems();
        }
        addCandidateItems(false, isLinkOwner);
        items.add(new ListItem(9, 1));
        refreshAdapter();
    }

    /**
     * The header is always first, so a size of 1 means no candidate row passed the checks: the
     * empty view shows and no type 9 row is added. One kept candidate gives header, row and type 9
     * row.
     */
    public final void showCandidateList(boolean isLinkOwner) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        addCandidateItems(true, isLinkOwner);
        if (items.size() == 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        if (items.size() > 1) {
            items.add(new ListItem(9, 1));
        }
        refreshAdapter();
    }

    /**
     * 刷新用户静麦状态
     *
     * @param status        静麦状态
     * @param touchedLinkId 用户 uid
     */
    @Override
    public void refreshMute(int status, int touchedLinkId) {
        ClubLogger.logInfo("linkUsers", "refreshMute mute:" + status + " uid:" + touchedLinkId);
        // There is nothing to patch before the adapter exists or rows are built, and this check
        // also keeps items non-empty for updateHostMute.
        if (adapter == null || ListUtils.isEmpty(items)) {
            return;
        }
        // The current user's id goes to the type 1 row rather than to the linked rows.
        if (touchedLinkId == UserSessionManager.getInstance().getUid()) {
            updateHostMute(status);
            return;
        }
        updateUserMute(status, touchedLinkId);
    }

    /**
     * Patches every type 4 row holding an AudioLinkInfo whose u.id matches, without stopping at
     * the first match, and refreshes only those positions.
     */
    public final void updateUserMute(int status, int touchedLinkId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ListItem item = items.get(i);
            int type = item.getType();
            if (type != 4) {
                continue;
            }
            if (!(item.getData() instanceof AudioLinkInfo)) {
                continue;
            }
            if (((AudioLinkInfo) item.getData()).u.id == touchedLinkId) {
                ((AudioLinkInfo) item.getData()).mute = status;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Replaces index 0, when it is the host row, with a fresh item wrapping the same hostLinkInfo. A null hostLinkInfo or
     * linkInfo skips the update.
     */
    public final void updateHostMute(int mute) {
        if (hostLinkInfo == null || hostLinkInfo.linkInfo == null) {
            return;
        }
        // The mute is stored on hostLinkInfo before the row check, so a later rebuild shows it
        // even when row 0 is not type 1.
        hostLinkInfo.linkInfo.mute = mute;
        if (items.get(0).getType() != 1) {
            return;
        }
        items.set(0, new ListItem(1, hostLinkInfo));
        adapter.notifyItemChanged(0);
    }

    @Override
    public Context getActivity() {
        return getContext();
    }

    /**
     * The adapter is created here but attached to the RecyclerView only on the first
     * refreshAdapter call.
     */
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new ManageAdapter(getContext());

        emptyView = findViewById(R.id.club_manage_empty_view);
    }

    /**
     * Only the last adapter position gets an 80dp bottom offset, converted to pixels; other rows
     * keep the default offsets.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) AndroidUnit.DP.toPx(80);
            }
        }
    }
}
