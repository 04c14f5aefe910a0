package com.edu.tutelz.managers.apis.responses;

import com.edu.tutelz.managers.apis.responses.base.BaseResponse;

/**
 * Response of GET /fees/{id}: the fees data arrives under the data key.
 */
public class FeesResponse extends BaseResponse {

    FeesData data;

    public FeesData getData() {
        return data;
    }
}
