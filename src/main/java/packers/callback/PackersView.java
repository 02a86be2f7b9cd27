/*
 * Callback interface with one method that receives a PackersModel.
 */
package packers.callback;

import com.cyvozo.gift.prinolia.delegate.model.PackersModel;

public interface PackersView {

    void setPackersData(PackersModel packersModel);

}
