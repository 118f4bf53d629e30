/*
 * Logs in by posting the email and password as JSON to login on the OPENAPI base, then keeps the
 * returned Account as the only row in the account table. The constructor fills map,
 * getHttpUriRequest serializes it, and store stamps and saves the result.
 */
package com.solrivex.sport.model.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sankuai.model.Clock;
import com.solrivex.sport.model.ModelUtils;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class LoginRequest extends SportRequestBase<Account> {

	@Override
	public boolean isLocalValid() {
		return false;
	}

	@Override
	public Uri getDataUri() {
		return null;
	}

	@Override
	protected void store(Account account) {
		// The account is stamped with the current time, then the table is cleared and the account
		// inserted, so exactly one account row remains afterwards.
		account.setLast_modify(Clock.currentTimeMillis());
		((DaoSession)daoSession).getAccountDao().deleteAll();
		((DaoSession)daoSession).getAccountDao().insert(account);
	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		HttpPost httpPost = new HttpPost(apiProvider.get(ModelUtils.OPENAPI) + "/login");
		StringEntity entity = null;
		try {
			String jsonString = mapper.writeValueAsString(map);
			entity = new StringEntity(jsonString, "utf8");
		} catch (Exception e) {
		}
		httpPost.setEntity(entity);
		// Returned without ModelUtils.addHeader, so no account token is passed with this request.
		return httpPost;
	}

	/**
	 * email is sent as userEmail and pass as userPasswd.
	 */
	public LoginRequest(String email, String pass){
		map.put("userEmail", email);
		map.put("userPasswd", pass);
	}
	ObjectMapper mapper = new ObjectMapper();

	Map<String, Object> map = new HashMap<>();


	@Override
	protected Account local() throws IOException {
		return null;
	}
}
