/*
 * Background task that returns the cached or freshly loaded ChinaModel, or null when reading the
 * asset throws IOException.
 */
package citydata.task;

import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import citydata.ChinaCityLoader;

import java.io.IOException;

public class ChinaCityTask extends AsyncTask<Void, Integer, ChinaModel> {

    @Override
    public ChinaModel doInBackground(Void... params) {
        try {
            return ChinaCityLoader.loadChinaModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
