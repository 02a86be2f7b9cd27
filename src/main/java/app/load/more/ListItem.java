package app.load.more;

/**
 * type defaults to 0 and alone to false. LoadMoreHelper adds its footer with type
 * Integer.MAX_VALUE.
 */
public class ListItem {

    private Object data;

    private int type;

    private boolean alone = false;

    public ListItem(Object data) {
        this.data = data;

    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public boolean isAlone() {
        return alone;
    }

    public ListItem(int type, Object data) {
        this.type = type;

        this.data = data;
    }

    public ListItem(int type, Object data, boolean alone) {
        this.type = type;

        this.data = data;


        this.alone = alone;
    }
}
