// Stand-in for xUtils' RequestParams: body parameters and headers of one request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Unlike xUtils, this stub keeps no query-string or file parameters.
 */
public class RequestParams {
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();

	public void addBodyParameter(List<NameValuePair> params) {
		bodyParams.addAll(params);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}
}
