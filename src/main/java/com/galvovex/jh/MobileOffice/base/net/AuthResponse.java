package com.galvovex.jh.MobileOffice.base.net;

/**
 * The answer of mobile/login: {"data":{"data":{"m_sessionid":"..."}}}.
 */
public class AuthResponse {

	private AuthData data;

	public AuthData getData() {
		return data;
	}

	public static class AuthData {
		private Session data;

		public Session getData() {
			return data;
		}
	}

	public static class Session {
		private String m_sessionid;

		public String getM_sessionid() {
			return m_sessionid;
		}
	}
}
