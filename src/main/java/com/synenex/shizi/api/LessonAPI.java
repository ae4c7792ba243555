/*
 * Retrofit interface declaring one GET call that loads the lesson list configuration.
 */
package com.synenex.shizi.api;

import com.synenex.shizi.data.LessonBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LessonAPI {

    /**
     * 获取课程集合
     */
    @GET("configs?group=home_channel_v1")
    Call<ApiResponse<LessonBody>> lessons();

}
