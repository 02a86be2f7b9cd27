package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import app.list.adapter.ReflectCellAdapter;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.ui.common.service.login.CountrySelectListener;
import app.ui.common.service.login.country.CountryInfo;
import app.util2.StringArrayParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Dialog for picking a country from an asset list, with search. The constructor wires the title
 * bar, search cell, alphabet list and two adapters. It then reads an integer resource to choose a
 * mode and loads the countries. Values 1 and 2 use cellAdapter with the letter index shown; any
 * other value uses autoCellAdapter without the index. A non-empty query swaps in autoCellAdapter
 * with name matches, and clearing the query restores the mode's adapter. A tapped row goes to the
 * listener, and the dialog then closes.
 */
public class ChooseCountryDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChooseCountryAutoComCell.OnTextChangedListener {

    public GlobalTitleBar titleBar;
    public ChooseCountryAutoComCell searchCell;

    public AlphabetListView alphabetList;
    public ReflectCellAdapter<CountryInfo> cellAdapter;
    public ReflectCellAdapter<CountryInfo> autoCellAdapter;
    /**
     * Maps an upper-cased first letter of shortName to the list position where that letter starts.
     * The map is handed to alphabetList before loadCountries fills it.
     */
    public HashMap<String, Integer> alphabetIndex;

    public CountrySelectListener countryChosenListener;
    public ArrayList<CountryInfo> allCountries;

    public HashMap<String, ArrayList<CountryInfo>> countryGroups;
    public ArrayList<String> groupKeys;

    /**
     * Holds the integer resource value; 2 also selects the English asset file in loadCountries.
     */
    public int listType = 1;
    public boolean useCnList = true;

    public ChooseCountryDialog(Activity ownerActivity) {
        super(ownerActivity, R.style.ez);
        setOwnerActivity(ownerActivity);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.ei);

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.q6));
        titleBar.setStyle(0);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ChooseCountryDialog.this.dismiss();
            }
        });

        searchCell = (ChooseCountryAutoComCell) findViewById(R.id.autotext_places);
        searchCell.setOnTextChangedListener(this);

        alphabetList = (AlphabetListView) findViewById(R.id.tsc_aListView);
        TextView overlay = (TextView) findViewById(R.id.txt_overlay);
        alphabetList.setOverlay(overlay);
        alphabetList.listView.setOnItemClickListener(this);

        cellAdapter = new ReflectCellAdapter(CountryListCell.class);
        autoCellAdapter = new ReflectCellAdapter(CountryListAutoComCell.class);

        alphabetIndex = new HashMap<>();
        alphabetList.setAlphabetIndex(alphabetIndex);

        allCountries = new ArrayList<>();

        // The mode must be settled before loadCountries runs, because that method picks an adapter
        // by useCnList.
        listType = this.getOwnerActivity().getResources().getInteger(R.integer.n);
        switch (listType) {
            case 1: {
                useCnList = true;
                break;
            }
            case 2: {
                useCnList = true;
                break;
            }
            default:
                useCnList = false;
                break;
        }

        alphabetList.indexView.setVisibility(useCnList ? View.VISIBLE : View.GONE);
        alphabetList.listView.setAdapter(useCnList ? cellAdapter : autoCellAdapter);

        loadCountries(listType);
    }

    @Override
    public void onSearchTextChanged(String query) {
        if (TextUtils.isEmpty(query)) {
            // In indexed mode cellAdapter never received search results, so only autoCellAdapter
            // needs its full list restored.
            if (!useCnList) {
                autoCellAdapter.setData(allCountries);
            }
            alphabetList.listView.setAdapter(useCnList ? cellAdapter : autoCellAdapter);
            alphabetList.indexView.setVisibility(useCnList ? View.VISIBLE : View.GONE);
        } else {
            // Search results always go into autoCellAdapter and hide the index, whatever the mode.
            ArrayList<CountryInfo> searched = filterCountries(query);
            autoCellAdapter.setData(searched);
            alphabetList.listView.setAdapter(autoCellAdapter);
            alphabetList.indexView.setVisibility(View.GONE);
        }
    }

    /**
     * Case-sensitive substring match on name, kept in allCountries order; for example "an" matches
     * "Japan" but not "ANDORRA". An empty query returns an empty list.
     */
    public final ArrayList<CountryInfo> filterCountries(String query) {
        ArrayList<CountryInfo> res = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {
            for (CountryInfo cf : allCountries) {
                if (cf.name.contains(query)) {
                    res.add(cf);
                }
            }
        }
        return res;
    }

    public final void loadCountries(int listType) {
        AssetManager manager = getOwnerActivity().getAssets();
        InputStream is = null;
        try {
            // listType 2 reads areacode_en.xml; 1 and every other value read areacode_cn.xml.
            switch (listType) {
                case 2:
                    is = manager.open("areacode_en.xml");
                    break;
                default:
                    is = manager.open("areacode_cn.xml");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringArrayParser parser = new StringArrayParser(is);
        ArrayList<String> firstLettersList = new ArrayList<>();

        groupKeys = parser.keys;
        countryGroups = parser.arrayMap;

        // 组装数据
        for (int i = 0; i < groupKeys.size(); i++) {
            String key = groupKeys.get(i);
            ArrayList<CountryInfo> entryGroup = countryGroups.get(key);
            for (int j = 0; j < entryGroup.size(); j++)
                allCountries.add(entryGroup.get(j));
        }

        // Records a position each time the first letter differs from the previous row's. For
        // example, shortNames AD, AE, BR give A→0 and B→2. Because put overwrites, a letter that
        // appears in two separate runs keeps the later run's start. Each shortName must be
        // non-empty for substring(0, 1).
        for (int i = 0; i < allCountries.size(); i++) {
            String currentStr = allCountries.get(i).shortName.substring(0, 1).toUpperCase(Locale.ENGLISH);
            CountryInfo previousResult = i - 1 >= 0 ? allCountries.get(i - 1) : null;
            String previousStr = previousResult != null ? previousResult.shortName.substring(0, 1).toUpperCase(Locale.ENGLISH) : "";
            if (!previousStr.equals(currentStr)) {
                alphabetIndex.put(currentStr, i);
            }
        }
        if (useCnList) {
            cellAdapter.setData(allCountries);
        } else {
            autoCellAdapter.setData(allCountries);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (countryChosenListener != null) {
            // The item is read from whichever adapter is showing, so a tap on a search result
            // returns that result, not the row at the same position in the full list.
            countryChosenListener.onCountrySelected((CountryInfo) parent.getAdapter().getItem(position));
        }
        dismiss();
    }

    public void setOnCountryChosenListener(CountrySelectListener listener) {
        countryChosenListener = listener;
    }

}
