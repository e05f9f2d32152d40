/*
 * Wraps a server reply as code, msg and data for Gson to fill, and a reply counts as successful
 * only when code is 0. The static factories build results locally: success uses code 0 with an
 * empty message, and error carries the caller's code and message with no data. getMsg and
 * getMessage read the same field, so Kotlin callers can write result.message.
 */
package com.cyvivio.app.main.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 统一认证服务与信息平台接口的响应外壳：{"code":0,"msg":"","data":...}，code 为 0 表示成功。
 */
public class Result<T> implements Serializable {

    /**
     * 为 true 时登录走 OEM 接口（带机构码），否则走普通客户登录接口。
     */
    public static boolean SET_ORG_CODE = false;

    /** 网络异常、解析失败等本地错误的返回码 */
    public static final int CODE_LOCAL_ERROR = -1;

    /**
     * Defaults to -1, so an instance from the empty constructor, or a reply whose JSON has no code
     * key, reads as a failure.
     */
    @SerializedName("code")
    public int code = CODE_LOCAL_ERROR;

    /**
     * Gson also fills this field from a "message" key.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    public String msg;

    @SerializedName("data")
    public T data;

    public Result() {
    }

    public Result(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Result<T> error(int code, String msg) {
        return new Result<>(code, msg, null);
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(0, "", data);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
