/*
 * Retrofit interfaces for the two uploads; both post a multipart body to the images path, resolved
 * against Retrofit_MMI's base URL.
 */
package com.weldazo.app.retrofit;

import com.weldazo.app.util.MMI_Constant;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class All_MMI_API {

    // Uploads one image part ("upload[0]"); the reply is a JSON array of the stored names.
    public interface UploadSingleImage {
        /**
         * The caller builds the Part, so the form name and media type are chosen outside this
         * interface.
         */
        @Multipart
        @POST(MMI_Constant.APP_IMAGES)
        Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);
    }

    // Uploads one video part ("Video"); the reply is a JSON object whose "path" is the stored name.
    public interface UploadSingleVideo {
        @Multipart
        @POST(MMI_Constant.APP_IMAGES)
        Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);
    }
}
