/*
 * Groups the files of one upload job with the user id, source, duration and title. Two params are
 * equal when the first files in their lists share the same Base64 MD5.
 */
package com.pelvonia.amino.util.recorder;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.UserManager;

import java.io.Serializable;
import java.util.List;

public class UploadParam implements Serializable {
     /*本地为1*/
    public final static String FROM_LOCAL = "1";

    public String uid;
    public String fileFrom;
    public String duration;
    public String title;
    public List<UploadFileEntity> entityList;

    public UploadParam(String fileFrom) {
        this.fileFrom = fileFrom;
        // The uid is read once here, so a later user change does not update an existing param.
        uid = String.valueOf(UserManager.getInstance().getUid());
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final UploadParam other = (UploadParam) obj;
        // A null or empty list on either side gives false, even when both sides are like that;
        // only the identity check above returns true for them.
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(other.entityList))
            return false;
        if (this.entityList.get(0).base64 == null) {
            return false;
        }
        return this.entityList.get(0).base64.equals(other.entityList.get(0).base64);
    }


    @Override
    public int hashCode() {
        // Kept in step with equals: equal params share the first file's base64 and so get the same
        // hash. Every param without one hashes to 0.
        if (CollectionUtils.isEmpty(entityList) || entityList.get(0).base64 == null)
            return 0;
        return entityList.get(0).base64.hashCode();
    }

}
