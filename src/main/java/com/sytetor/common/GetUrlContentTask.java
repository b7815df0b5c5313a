/*
 * Fetches one URL's content off the main thread through HttpManager.getUrlContent, then passes the
 * text to a callback on the UI thread.
 */
package com.sytetor.common;

import android.os.AsyncTask;

class GetUrlContentTask extends AsyncTask<String, String, String> {
	private String mUrl;
	private HttpManager.CallBack mCallBack;
	private String mEncoding;
	public GetUrlContentTask(String url,String codetype,HttpManager.CallBack back){
		mUrl = url;
		mCallBack = back;
		mEncoding = codetype;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return HttpManager.getUrlContent(mUrl,mEncoding);
	}

	@Override
	protected void onPostExecute(String result) {
		// With no callback the result is dropped.
		if (mCallBack != null) {
			// A result that StringUtils.isEmpty accepts goes to failAction.
			if(StringUtils.isEmpty(result))
				mCallBack.failAction(result);
			else
				mCallBack.successAction(result);
		}
	}
}
