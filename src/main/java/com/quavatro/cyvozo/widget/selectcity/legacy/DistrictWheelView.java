/*
 * Shows a province wheel and a dependent city wheel over a ChinaModel and keeps currentState and
 * currentCity in step with them. setModel fills the province wheel, seeds the first province and
 * city, and then calls selectDistrict to move both wheels to a named pair. A province change makes
 * setCityAdapter rebuild the city wheel for the new index. A city change makes onCitySelected
 * store the city and post a DistrictSelectedEvent on the default EventBus. While updating is true,
 * both listeners do nothing.
 */
package com.quavatro.cyvozo.widget.selectcity.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.wheel.WheelView;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;
import com.quavatro.cyvozo.widget.selectcity.entity.CityModel;
import com.quavatro.cyvozo.widget.selectcity.entity.StateModel;

import app.core.common.widget.view.wheel.WheelChangingListener;
import app.core.common.widget.view.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;

public class DistrictWheelView extends FrameLayout {
    public Context context;

    public WheelView provinceWheel;
    public WheelView cityWheel;

    public ChinaModel chinaModel;//中国省数据
    public StateModel currentState = null;//当前选中的省
    public CityModel currentCity = null;//当前选中的city

    public boolean updating = false;//为true时忽略滚轮变化回调

    public DistrictWheelView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public DistrictWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }


    public DistrictWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
    }

    /**
     * 初始化界面field
     */
    public final void initViews() {
        View districtView = View.inflate(context, R.layout.gd, null);
        provinceWheel = districtView.findViewById(R.id.province);
        cityWheel = districtView.findViewById(R.id.city);
        provinceWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the province index; the rebuilt city wheel starts at item 0, and the
                // current city becomes that province's first city.
                if (!updating) {
                    setCityAdapter(cityWheel, newValue);
                }
            }
        });

        cityWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!updating) {
                    onCitySelected(newValue);
                }
            }
        });


        this.addView(districtView);
    }

    /***
     * 设置数据
     * @param chinaModel
     * @param province
     * @param city
     */
    public void setModel(ChinaModel chinaModel, String province, String city) {
        // A null model returns before anything changes, so any earlier model and adapters stay in
        // place.
        if (chinaModel == null) return;
        this.chinaModel = chinaModel;
        provinceWheel.setViewAdapter(new ProvinceWheelAdapter(context, this.chinaModel.state));

        //设置初始选中地址
        if (chinaModel == null) {
            return;
        }
        ArrayList<StateModel> stateModelArrayList = chinaModel.state;
        if (stateModelArrayList != null && !stateModelArrayList.isEmpty()) {

            this.currentState = stateModelArrayList.get(0);

            ArrayList<CityModel> cityModelArrayList = this.currentState.city;
            // selectDistrict runs only when the first province has at least one city; otherwise
            // the city wheel keeps its previous adapter and currentCity keeps its previous value.
            if (cityModelArrayList != null && !cityModelArrayList.isEmpty()) {
                this.currentCity = cityModelArrayList.get(0);
                // Gives the city wheel the first province's cities and sets currentState and
                // currentCity from them.
                this.setCityAdapter(this.cityWheel, 0);
                selectDistrict(province, city);
            }
        }
    }

    /**
     * 选中指定的省
     *
     * @param province
     */
    public void selectDistrict(String province, String city) {
        // Assumes chinaModel.state is non-null; every non-null province and city also needs a
        // non-null name, because equals is called on that name, while null arguments simply match
        // nothing.
        if (this.chinaModel == null) {
            return;
        }
        ArrayList<StateModel> stateModelArrayList = this.chinaModel.state;
        boolean isSetState = false;
        boolean isSetCity = false;
        for (StateModel aStateModelArrayList : stateModelArrayList) {

            if (aStateModelArrayList != null && aStateModelArrayList.name.equals(province)) {
                // Example: a match at position 3 sets the province wheel to item 3; the loop keeps
                // going, so if two provinces share the name, the later one wins.
                this.provinceWheel.setCurrentItem(stateModelArrayList.indexOf(aStateModelArrayList));
                isSetState = true;
                ArrayList<CityModel> cityModelArrayList = aStateModelArrayList.city;
                // Cities are searched only inside the matched province, whose city list must be
                // non-null; a city name from another province leaves isSetCity false.
                for (CityModel aCityModelArrayList :
                        cityModelArrayList) {
                    if (aCityModelArrayList != null && aCityModelArrayList.name.equals(city)) {
                        this.cityWheel.setCurrentItem(cityModelArrayList.indexOf(aCityModelArrayList));
                        isSetCity = true;
                    }
                }
            }


        }
        // Each wheel whose name found no match falls back to its first item.
        if (!isSetState) {
            this.provinceWheel.setCurrentItem(0);
        }
        if (!isSetCity) {
            this.cityWheel.setCurrentItem(0);
        }
    }

    /**
     * Returns an empty string rather than null when no city is selected, and
     * DistrictDialog.dismiss treats that like a missing city.
     */
    public String getCurrentCity() {
        if (this.currentCity != null) {
            return this.currentCity.name;
        } else {
            return "";
        }
    }

    public String getCurrentProvince() {
        if (this.currentState != null) {
            return this.currentState.name;
        } else {
            return "";
        }
    }

    /**
     * 地址适配器
     */
    public class ProvinceWheelAdapter extends AbstractWheelAdapter {
        /**
         * The same list object as chinaModel.state, read live by getItemsCount and getItemText, so
         * it must be non-null.
         */
        public ArrayList<StateModel> states;

        public ProvinceWheelAdapter(Context context, ArrayList<StateModel> states) {
            /* 添加wheel 文字item，布局 */
            super(context, R.layout.w9, 0);
            this.states = states;
            this.setItemTextResource(R.id.item);

        }

        @Override
        public int getItemsCount() {
            return this.states.size();

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {


            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // index must lie between 0 and size minus 1, or ArrayList.get throws
            // IndexOutOfBoundsException.
            StateModel state = this.states.get(index);
            return state.name;
        }
    }

    /**
     * city adapter
     */

    public class CityWheelAdapter extends AbstractWheelAdapter {
        /**
         * The whole province is kept; its city list is read on every count and text lookup and
         * must be non-null.
         */
        public StateModel state;

        public CityWheelAdapter(Context context, StateModel state) {
            super(context, R.layout.w9, 0);
            this.state = state;
            this.setItemTextResource(R.id.item);
        }

        @Override
        public int getItemsCount() {
            return state.city.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {


            return this.state.city.get(index).name;
        }

    }

    public static class DistrictSelectedEvent {
        public DistrictSelectedEvent(String province, String city) {

        }
    }

    /**
     * 设置 City数据
     *
     * @param wheel
     * @param provinceIndex
     */
    public final void setCityAdapter(WheelView wheel, int provinceIndex) {
        // Does nothing until setModel has stored a model.
        if (this.chinaModel == null) return;
        ArrayList<StateModel> states = this.chinaModel.state;
        if (provinceIndex > states.size() || provinceIndex < 0)
            return;
        StateModel state = states.get(provinceIndex);
        CityWheelAdapter adapter = new CityWheelAdapter(this.context, state);
        adapter.setTextSize(18);
        wheel.setViewAdapter(adapter);
        // The city wheel restarts at its first item on every province change, and the fields below
        // are set to match.
        wheel.setCurrentItem(0);
        this.currentState = state;
        // Cleared first so that a province with a null or empty city list leaves currentCity null
        // and makes getCurrentCity return an empty string.
        this.currentCity = null;
        if (this.currentState != null) {
            ArrayList<CityModel> city = this.currentState.city;
            if (city != null && city.size() > 0) {
                this.currentCity = city.get(0);
            }
        }

    }

    /**
     * 城市选中回调
     *
     * @param newValue
     */
    public final void onCitySelected(int newValue) {
        // Ignores callbacks before any province is current or when its city list is null.
        if (this.currentState == null) return;
        ArrayList<CityModel> cities = this.currentState.city;
        if (cities == null) return;
        // Example: with three cities, newValue 2 stores the third city and 3 is ignored; a null
        // entry is stored but posts no event.
        if (newValue >= 0 && newValue < cities.size()) {
            this.currentCity = cities.get(newValue);
            if (this.currentCity != null) {
                // DistrictDialog.onEventMainThread handles this event type; the event object
                // itself keeps neither name.
                de.greenrobot.event.EventBus.getDefault().post(new DistrictSelectedEvent(this.currentState.name, this.currentCity.name));
            }
        }
    }

}
