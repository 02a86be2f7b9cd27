/*
 * Gson maps the JSON key "stat" into statName.
 */
package app.user.model;

import com.google.gson.annotations.SerializedName;

public class StatHolder {

    @SerializedName("stat")
    public String statName;
}
