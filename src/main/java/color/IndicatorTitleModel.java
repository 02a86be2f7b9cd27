package color;

/**
 * Where one tab title sits in its navigator (the whole title and its content), handed to the
 * indicator so it can draw under the titles.
 */
public class IndicatorTitleModel {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;
}
