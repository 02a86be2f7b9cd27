/*
 * Response data for LoginDataManager's live recommendation request: a jump URL and a list of
 * lives, passed on by LoginModel.
 */
package com.quavatro.cyvozo.business.login.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

public class LiveRecommendResultModel extends BaseModel implements ProguardKeep {
    public String jump_url;
    public List<LiveModel> lives;
}
