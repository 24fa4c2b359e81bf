/*
 * Forwards Post and SendImg calls, with their arguments unchanged, to one ApiClient and returns
 * its results.
 */
package com.solnoro.TbkjBase;

import com.solnoro.app.MicroCity.net.ApiClient;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class Task {
	BaseApplication mApplication;
	ApiClient api;
	/**
	 * Leaves api unset; Post and SendImg need the constructor that takes the application.
	 */
	public Task() {
	}

	public Task(BaseApplication application) {
		mApplication = application;
		api = new ApiClient();
	}

	public String Post(String Url, Map<String, String> params)
			throws AppException {
		return api.Post(Url, params);
	}

	public Object SendImg(String Url, Object Obj, Object params, String mSign)
			throws ClientProtocolException, IOException, AppException {
		return api.SendImg(Url, Obj, params, mSign);
	}
}
