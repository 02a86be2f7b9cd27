/*
 * Request body for the upload-token endpoint in the Path annotation, with one UploadParamEntity
 * per file in resource.
 */
package com.pelvonia.amino.util.log;

import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.List;

@URLBuilder.Path(url = " https://service.app.example/api/v1/upload/token", urlBuilder = AminoDefaultURLBuilder.class)
public class ReqUploadAddressParam extends ParamEntity {
	public List<UploadParamEntity> resource;
}
