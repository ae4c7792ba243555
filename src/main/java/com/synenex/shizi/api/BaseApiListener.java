/*
 * Turns a Retrofit callback for calls that return an ApiResponse wrapper into two hooks that a
 * subclass implements: onApiSuccess with the unwrapped data, or onApiFailure with a code and
 * message. A reply counts as success only when the response and its body exist, the HTTP status is
 * 2xx and the body reports success. Transport failures and unreadable error bodies are reported
 * with code 0 and the generic network message.
 */
package com.synenex.shizi.api;

import com.synenex.shizi.App;
import com.synenex.shizi.R;
import com.synenex.shizi.utils.JSONUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseApiListener<T> implements Callback<ApiResponse<T>> {

    protected abstract void onApiSuccess(T t);

    protected abstract void onApiFailure(ApiErrorMessage apiErrorMessage);

    protected BaseApiListener() {

    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {

        // 连接成功性判断,转化非成功错误
        if (response == null || response.body() == null || !response.isSuccessful() || !response.body().isSuccess()) {
            int code = 0;
            String message = null;

            // The server message is taken from the body of a refusal with HTTP 2xx, else from the
            // error body. If that can't be read, the catch below reports code 0 with the generic
            // network message.
            try {
                ApiResponse r = response.isSuccessful() ? response.body() : JSONUtil.toObject(response.errorBody().string(), ApiResponse.class);
                if (response != null) {
                    // The HTTP status becomes the failure code: 200 when the server refused inside
                    // a successful body, or for example 404 from an error body.
                    code = response.code();
                }
                // Falls back to the generic network-error string when no ApiResponse could be
                // parsed, so no field is read from a null object.
                message = r == null ? App.app.getResources().getString(R.string.message_network_error) : r.message;
                onApiFailure(new ApiErrorMessage(code, message));
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    onApiFailure(new ApiErrorMessage(0, App.app.getResources().getString(R.string.message_network_error)));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return;
        }

        // Both branches pass the data as it is, so a successful body with null data still calls
        // onApiSuccess(null), and subclasses must accept null.
        if (response.body().getData() != null) {
            onApiSuccess(response.body().getData());
        } else {
            onApiSuccess(null);
        }
    }

    /**
     * Timeouts and lost connections arrive here instead of onResponse.
     */
    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        t.printStackTrace();
        onApiFailure(new ApiErrorMessage(0, App.app.getResources().getString(R.string.message_network_error)));
    }
}
