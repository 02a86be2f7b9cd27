/*
 * Holder whose constructor takes a CitySelectView.Host and stores nothing.
 */
package cityselect.holder;

public class CityListHolder {

    public CityListHolder(CitySelectView.Host source) {
    }
}
