package com.weldazo.app.retrofit;

import com.weldazo.app.util.MMI_Constant;

import retrofit2.Retrofit;

public class Retrofit_MMI {

    public static Retrofit retrofit = new Retrofit.Builder().baseUrl(MMI_Constant.APP_DOMAIN).build();
}
