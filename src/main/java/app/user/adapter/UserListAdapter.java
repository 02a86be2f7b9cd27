/*
 * Binds a list of UserModel entries to list rows. getView inflates a row only when no recycled row
 * is given, caches its child views in a ViewHolder stored as the row's tag, and on every call
 * fills them from the model at that position: avatar, type badge, gender and level icons, display
 * name and a shortened description. The list is held by reference, so setUsers swaps the backing
 * data and the host must then ask the widget to redraw.
 */
package app.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.util2.ProfileViewHelper;

import java.util.ArrayList;

/**
 * 用户列表适配器
 */

public class UserListAdapter extends BaseAdapter {
    /**
     * 数据元
     */
    public ArrayList<UserModel> users;
    /**
     * Created once from the constructor's Context and reused for every row inflation.
     */
    public LayoutInflater inflater;

    public UserListAdapter(ArrayList<UserModel> pusers, Context context) {
        this.users = pusers;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 重置数据
     */
    public void setUsers(ArrayList<UserModel> models) {
        // Only the reference is replaced; nothing here triggers a redraw, so callers need
        // notifyDataSetChanged afterwards.
        this.users = models;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        return users != null && position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // convertView is null only when no recycled row is available; only then are the child
        // views looked up, which is the cost the holder saves on later calls.
        if (row == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout params from XML are not applied; this
            // is what the lint suppression covers.
            row = inflater.inflate(R.layout.n8, null);
            holder.avatar = row.findViewById(R.id.user_portrait);
            holder.userTypeBadge = row.findViewById(R.id.img_user_type);
            holder.genderIcon = row.findViewById(R.id.img_gender);
            holder.levelIcon = row.findViewById(R.id.img_level);
            holder.usernameText = row.findViewById(R.id.tv_username);
            holder.descText = row.findViewById(R.id.black_desc);
            row.setTag(holder);
        }

        // Read back for both new and recycled rows, since a recycled row already carries its
        // holder.
        holder = (ViewHolder) row.getTag();
        /**
         * 取出利用接口返回来的数据开始绑定
         */
        UserModel model = users.get(position);
        if (model != null) {
            FrescoLoader.loadWithoutResize(holder.avatar, ImageUrlUtils.buildScreenSquareUrl(model.getPortrait()), ImageRequest.CacheChoice.SMALL);
            ProfileViewHelper.loadSmallImage(holder.userTypeBadge, model.verified_url, model);
            ProfileViewHelper.setGenderBadge(holder.genderIcon, model.gender);
            ProfileViewHelper.loadRankLevelIcon(holder.levelIcon, model.level, model.gender);
            holder.usernameText.setText(ProfileViewHelper.formatPhoneDisplay(model.nick, model.id));
            String desc = model.description;
            // Descriptions of 15 or more characters keep their first 14 and get six dots appended:
            // a 20-character text shows as 14 characters plus "......".
            if (desc.length() >= 15) {
                desc = desc.substring(0, 14) + "......";
            }
            holder.descText.setText(desc);
        }

        return row;
    }


    /**
     * 复用容器
     */
    public class ViewHolder {
        public SimpleDraweeView avatar;
        public SimpleDraweeView userTypeBadge;
        public ImageView genderIcon;
        public ImageView levelIcon;
        public TextView usernameText;
        public TextView descText;
    }
}
