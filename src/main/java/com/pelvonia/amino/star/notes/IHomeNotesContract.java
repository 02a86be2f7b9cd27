/*
 * View contract the presenter drives: a check for idle at the top, plus calls to replace the list,
 * prepend one item, or clear it.
 */
package com.pelvonia.amino.star.notes;

import java.util.ArrayList;

public interface IHomeNotesContract  {
    interface View{

        boolean isRecycleViewIdleTop();

        void refreshViewData(ArrayList<HomeNotesContentModel.HomeNotesItemData> liveList);

        void dealPreviousData(HomeNotesContentModel.HomeNotesItemData data);

        void setNoDataView();
    }
}
