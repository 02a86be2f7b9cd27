// Stand-in for CircleDialog (not served): how the item rows of a list dialog look.
package com.mylhyl.circledialog.params;

import android.graphics.Color;

public class ItemsParams {
    public int textColor = Color.BLACK;
}
