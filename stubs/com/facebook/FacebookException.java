// Stand-in for the Facebook SDK's FacebookException (login service not rebuilt): the error type FacebookCallback.onError takes.
package com.facebook;

public class FacebookException extends RuntimeException {
}
