/*
 * Supplies list rows by reflection. When no recycled view is passed, a row is built from the
 * stored cell class through its one-argument Context constructor. The row is then bound to the
 * item at its position: NotifyPropertyChangedCell rows get the adapter and the item, and any other
 * row goes through ItemBinder.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.list.cell.ItemBinder;

import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.base.ui.listview.cell.NotifyPropertyChangedCell;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 反射获取Cell视图
 */
public class ReflectCellAdapter<T> extends ArrayListAdapter<T> {

    /**
     * Must be a View with a Context constructor that implements ItemBinder or NotifyPropertyChangedCell.
     */
    public Class<?> cellClass;

    /**
     * One class serves as both the parent's constructor argument and the type each row is created
     * from.
     */
    public ReflectCellAdapter(Class<?> T) {
        super(T);
        cellClass = T;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Constructor<?> constructor = null;
            try {
                // getDeclaredConstructor also finds a non-public Context constructor;
                // setAccessible then lets newInstance call it.
                constructor = cellClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                // The new cell is built with the context of the list's parent view.
                convertView = (View) constructor.newInstance(parent.getContext());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Recycled views get setAdapter again on every call. Other cells must implement ItemBinder.
        if (convertView instanceof NotifyPropertyChangedCell) {
            ((NotifyPropertyChangedCell) convertView).setAdapter(this);
            ((NotifyPropertyChangedCell) convertView).bindData(getItem(position), position);
        } else if (convertView != null) {
            ((ItemBinder) convertView).bind(getItem(position), position);
        }
        // Each reflection exception above is only printed, so a failed construction leaves
        // convertView null, skips both binders and returns null.
        return convertView;
    }

}
