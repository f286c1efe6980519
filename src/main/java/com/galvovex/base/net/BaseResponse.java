package com.galvovex.base.net;

import com.galvovex.base.model.BaseResponseModel;

/**
 * A reply that parseResult reads only to see that it parses.
 */
public class BaseResponse extends BaseResponseModel {
}
