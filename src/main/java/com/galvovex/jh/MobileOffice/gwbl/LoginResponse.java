/*
 * Reply model for the login request; it adds a LoginResultModel result to the BaseResponseModel
 * fields.
 */
package com.galvovex.jh.MobileOffice.gwbl;

import com.galvovex.base.model.BaseResponseModel;

public class LoginResponse extends BaseResponseModel {

	private LoginResultModel result;

	public LoginResultModel getResult() {
		return result;
	}

	public void setResult(LoginResultModel result) {
		this.result = result;
	}

}
