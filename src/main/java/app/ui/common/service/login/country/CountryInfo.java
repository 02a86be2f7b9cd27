/*
 * Plain mutable holder for one country's names and code plus a selection flag that defaults to
 * false; toString prints every field.
 */
package app.ui.common.service.login.country;

/**
 * 国家类
 */
public class CountryInfo {
    public String name;
    public String codeName;
    public String parentName;
    public String shortName;
    public boolean selected = false;

    @Override
    public String toString() {
        return "CountryInfo [name=" + name + ", codeName=" + codeName + ", pName=" + parentName + ", shortName=" + shortName + ", isSelected=" + selected + "]";
    }
}
