// Stand-in for the Facebook SDK's FacebookCallback (login service not rebuilt): told how a login ended.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
