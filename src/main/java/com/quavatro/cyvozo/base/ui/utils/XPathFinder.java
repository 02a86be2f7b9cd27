/*
 * Builds text paths that locate a view in its window hierarchy from class names, child indexes,
 * list positions and resource names. getXpath walks parents only up to the android:id/content
 * container and records an adapter position for items inside an AdapterView or RecyclerView.
 * getXpathFull walks to the top and records each ancestor's index and resource name instead. Both
 * paths begin with "//" and the class name of the view's context, and getViewResName supplies
 * resource names with "/" replaced by "^".
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * XPath搜索类
 */
public class XPathFinder {

    public static final String TAG = "XPathFinder";

    public static String ANDROID_CONTENT_ID = "android:id/content"; // 屏幕内容根布局

    /**
     * Returns the view's ancestors nearest first, stopping before the content container, so it and
     * everything above it are left out. A resource-name lookup that throws is printed and counts
     * as no match, and if no content container is found every ancestor is returned.
     */
    private static List<ViewParent> collectViews(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> list = new ArrayList<ViewParent>();

        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof View) {
                View parentV = (View) parent;
                int vid = parentV.getId();
                if (vid != View.NO_ID) {
                    String resName = null;
                    try {
                        resName = parentV.getResources().getResourceName(vid);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    if (ANDROID_CONTENT_ID.equals(resName)) {//判断是否是ContentView，若是，退出循环
                        break;
                    }
                }
            }
            list.add(parent);
            parent = parent.getParent();
        }

        return list;
    }

    /**
     * Returns every ancestor nearest first up to the top, where the last entry can be a ViewParent
     * that is not a View.
     */
    private static List<ViewParent> collectViewsFull(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> list = new ArrayList<ViewParent>();

        ViewParent parent = view.getParent();
        while (parent != null) {
            list.add(parent);
            parent = parent.getParent();
        }

        return list;
    }

    /**
     * 构建view的xpath路径
     *
     * @param view View视图
     * @return 构建后的String格式的xpath路径
     */
    public static String getXpath(View view) {
        if (view == null) {
            return null;
        }

        // A view with no parent, or one directly under the content container, gives an empty list
        // and so a null path.
        List<ViewParent> list = collectViews(view);
        if (list == null || list.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // Stays -1 unless some level sits in a list. Levels are visited outermost first and the
        // view itself last, so the deepest list position wins.
        int pos = -1;
        // Walks from the outermost collected ancestor to the nearest, so the path reads top to
        // bottom.
        for (int i = list.size() - 1; i >= 0; --i) {
            ViewParent parent = list.get(i);
            ViewParent parentOfParent = parent.getParent();
            int indx = 0;

            if (parentOfParent instanceof ViewGroup) {
                indx = ((ViewGroup) parentOfParent).indexOfChild((View) parent);
            }

            // List children are recycled, so their segment drops the child index and pos records
            // the item position instead. Example: first visible position 10 plus child index 3
            // gives 13.
            if (parentOfParent instanceof AdapterView<?>) {
                pos = ((AdapterView<?>) parentOfParent).getFirstVisiblePosition() + indx;
                sb.append("/").append(parent.getClass().getSimpleName());
            } else if (parentOfParent instanceof RecyclerView) {
                try {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the child
                    // has no adapter position.
                    pos = ((RecyclerView) parentOfParent).getChildAdapterPosition((View) parent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                sb.append("/").append(parent.getClass().getSimpleName());
            } else {
                sb.append("/").append(parent.getClass().getSimpleName())
                        .append("[").append(indx).append("]");
            }
        }

        int indx = -1;  //当前View在父界面的索引
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            indx = ((ViewGroup) parent).indexOfChild(view);
            if (parent instanceof AdapterView<?>) {
                pos = ((AdapterView<?>) parent).getFirstVisiblePosition() + indx;
                sb.append("/").append(view.getClass().getSimpleName());
            } else if (parent instanceof RecyclerView) {
                try {
                    pos = ((RecyclerView) parent).getChildAdapterPosition(view);
                }catch (Throwable t) {
                    t.printStackTrace();
                }
                sb.append("/").append(view.getClass().getSimpleName());
            } else {
                sb.append("/").append(view.getClass().getSimpleName())
                        .append("[").append(indx).append("]");
            }
        } else {
            sb.append("/").append(view.getClass().getSimpleName());
        }

        String viewForeverName = "";
        if (!TextUtils.isEmpty(viewForeverName)) {
            sb.append("|").append(viewForeverName.replace("/", "^")); // 'slash' should be replaced with other mode
        } else {
            sb.append("|").append("-");
        }

        // The tail takes the form |name|position@resName, with "-" for an empty field.
        sb.append("|").append(pos);

        // mId
        String viewResName = getViewResName(view);
        if (!TextUtils.isEmpty(viewResName)) {
            sb.append("@").append(viewResName);
        } else {
            sb.append("@").append("-");
        }

        // Example result: //<context
        // class>/LinearLayout[0]/RecyclerView[1]/FrameLayout/TextView[2]|-|5@pkg:id^title.
        sb.insert(0, "//" + (view.getContext().getClass().getName())); // 最前面插入一个固定的兜底路径

        return sb.toString();
    }

    /**
     * Unlike getXpath, includes every ancestor up to the top and records no list position. Each
     * ancestor segment is /Class[index]|-1|resName, and the view's own segment carries its numeric
     * id instead of -1.
     */
    public static String getXpathFull(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> list = collectViewsFull(view);
        if (list == null || list.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = list.size() - 1; i >= 0; --i) {
            ViewParent parent = list.get(i);
            ViewParent parentOfParent = parent.getParent();
            // Stays 0 for the topmost entry, whose parent is not a ViewGroup.
            int indx = 0;

            if (parentOfParent instanceof ViewGroup) {
                indx = ((ViewGroup) parentOfParent).indexOfChild((View) parent);
            }

            String resName = null;
            if (parent instanceof View) {
                resName = getViewResName((View) parent);
            }

            //xpath规则为： /类名[Index]|id|资源ID  示例：/LinearLayout[0]|12923|resName
            sb.append("/").append(parent.getClass().getSimpleName())
                    .append("[").append(indx).append("]")
                    .append("|").append(-1);
            if (!TextUtils.isEmpty(resName)) {
                sb.append("|").append(resName);
            } else {
                sb.append("|").append("-");
            }
        }

        int indx = 0;  //当前View在父界面的索引
        ViewParent parent = view.getParent();
        // A view without a ViewGroup parent gets no [index] in its segment.
        if (parent instanceof ViewGroup) {
            indx = ((ViewGroup) parent).indexOfChild(view);
            sb.append("/").append(view.getClass().getSimpleName())
                    .append("[").append(indx).append("]")
                    .append("|").append(view.getId());
        } else {
            sb.append("/").append(view.getClass().getSimpleName())
                    .append("|").append(view.getId());
        }

        Context context = view.getContext();
        String viewResName = getViewResName(view);
        if (!TextUtils.isEmpty(viewResName)) {
            sb.append("|").append(viewResName);
        } else {
            sb.append("|").append("-");
        }

        sb.insert(0, "//" + context.getClass().getName()); // 最前面插入一个固定的兜底路径

        return sb.toString();
    }

    /**
     * Returns the full resource name of the view id with "/" replaced by "^", so it cannot be read
     * as a path separator; pkg:id/title becomes pkg:id^title. Returns an empty string when the
     * view has no id or the lookup throws, for example for an id that is not a resource.
     */
    private static String getViewResName(View v) {
        String getViewResName = "";
        try {
            int viewId = v.getId();
            if (viewId != View.NO_ID) {
                getViewResName = v.getResources().getResourceName(viewId);
                if (!TextUtils.isEmpty(getViewResName)) {
                    getViewResName = getViewResName.replace("/", "^"); // 使用^替换资源名称中的/符号
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return getViewResName;
    }
}
