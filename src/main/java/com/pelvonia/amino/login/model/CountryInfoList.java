package com.pelvonia.amino.login.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

import java.util.List;

/**
 * One group of the country list in the asset zh_code.json: its regions with their dial codes.
 */
public class CountryInfoList implements ProguardKeep {

    private List<RegionsBean> regions;

    public List<RegionsBean> getRegions() {
        return regions;
    }

    public static class RegionsBean implements ProguardKeep {
        private String name;
        private String dial_code;

        public String getName() {
            return name;
        }

        public String getDial_code() {
            return dial_code;
        }
    }
}
