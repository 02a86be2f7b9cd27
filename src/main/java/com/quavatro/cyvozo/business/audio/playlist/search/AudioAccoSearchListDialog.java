/*
 * A dialog that hosts an AudioAccoSearchListView. The constructor inflates layout e9, sets this
 * dialog as the view's click listener and triggers its first load through markRefreshed. It then
 * registers a listener for message code 3009, which stays registered until the dialog's window
 * detaches.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvivo.starstar.R;

import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;

@SuppressLint("InflateParams")
public class AudioAccoSearchListDialog extends Dialog implements View.OnClickListener {

    public AudioAccoSearchListView searchListView;

    public AudioAccoSearchListDialog(Context context) {
        super(context, R.style.ez);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.e9, null);
        setContentView(view);
        this.searchListView = (AudioAccoSearchListView) this.findViewById(R.id.search_list);
        // Called before markRefreshed, so the hidden call comes before the first-page request.
        this.searchListView.onViewHidden();
        this.searchListView.setClickListener(this);
        this.searchListView.markRefreshed();
        registerHandler();
    }


    /**
     * The 3009 listener is added in the constructor and removed in onDetachedFromWindow.
     */
    public final void registerHandler() {
        MessageDispatcher.getInstance().register(3009, this.searchHandler);
    }

    public final void unregisterHandler() {
        MessageDispatcher.getInstance().unregister(3009, this.searchHandler);
    }

    public MessageListener searchHandler = new MessageListener() {
        @Override
        public void handleMessage(int code, int uid, int result, Object errDesc) {
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Both the cancel and back buttons close the dialog; clicks from any other id are ignored.
        if (id == R.id.btn_cancel) {
            this.dismiss();
        } else if (id == R.id.back) {
            this.dismiss();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterHandler();
    }
}
