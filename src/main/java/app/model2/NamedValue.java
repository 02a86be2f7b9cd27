/*
 * Holds one public name string that the constructor sets; a null name is accepted.
 */
package app.model2;

public class NamedValue
{
    public String name = null;

    public NamedValue(String name)
    {
        this.name = name;
    }
}
