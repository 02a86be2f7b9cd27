package app.ui.dialog.model;

import java.util.ArrayList;

public class DialogOption {
    public int index;
    public String value;
    public String name;
    public boolean selected = false;

    public DialogOption(){
        // the list is created but never stored
        new ArrayList<>();
    }
}
