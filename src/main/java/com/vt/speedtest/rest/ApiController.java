/*
 * Builds two Retrofit ApiInterface proxies at construction, one from ApiClient.getClient and one
 * from getVtClient. It also declares ApiCallBack, whose methods each receive an int type tag
 * alongside the payload.
 */
package com.vt.speedtest.rest;

public class ApiController {

    private final ApiInterface mApiInterface;
    private final ApiInterface mVtApiInterface;




    public ApiController() {

        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        mVtApiInterface = ApiClient.getVtClient().create(ApiInterface.class);
    }




    public interface ApiCallBack {
        public void OnSuccess(int type, Object data);

        public void OnErrorResponse(int type, Object data);

        public void onFailure(int type, Object data);
    }
}
