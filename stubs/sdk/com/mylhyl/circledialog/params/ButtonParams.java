// Stand-in for CircleDialog (not served): how a dialog button looks (text size in px).
package com.mylhyl.circledialog.params;

import android.graphics.Color;

public class ButtonParams {
    public int textColor = Color.BLUE;
    public int textSize = 45;
}
