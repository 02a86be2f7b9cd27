/*
 * Callback that is invoked with the chosen CountryInfo.
 */
package app.ui.common.service.login;

import app.ui.common.service.login.country.CountryInfo;

public interface CountrySelectListener {
    /**
     * 设置国家信息
     */
    void onCountrySelected(CountryInfo countryInfo);
}
