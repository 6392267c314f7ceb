package com.fm.openinstall.b;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    private c_2 a;
    private int b;
    private String d;
    private String c;
    private String e;

    public b() {
    }

    public b(c_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    public static b a(String out) throws JSONException {
        b result = new b();
        JSONObject jsonObject = new JSONObject(out);
        if (jsonObject.has("config") && !jsonObject.isNull("config")) {
            String config = jsonObject.optString("config");
            result.d(config);
        }

        int code = jsonObject.optInt("code", -2);
        if (code == 0) {
            result.a(c_2.SUCCESS);
            result.a(0);
            if (jsonObject.has("body") && !jsonObject.isNull("body")) {
                String body = jsonObject.optString("body");
                result.c(body);
            }
            if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                String msg = jsonObject.optString("msg");
                result.b(msg);
            }
        } else {
            result.a(c_2.ERROR);
            result.a(-2);
            result.b(code + " : " + jsonObject.optString("msg"));
        }
        return result;
    }

    /**
     * @return 状态值，成功{@link c_2#SUCCESS}，错误{@link c_2#ERROR}
     */
    public c_2 a() {
        return a;
    }

    public void a(c_2 a) {
        this.a = a;
    }

    /**
     * Obtain Error Code
     *
     * @return 0:succeed, -2:error
     */
    public int b() {
        return b;
    }

    public void a(int b) {
        this.b = b;
    }

    /**
     * Obtain Error Message
     *
     * @return Error Message
     */
    public String c() {
        return d;
    }

    public void b(String d) {
        this.d = d;
    }

    /**
     * Obtain body of Results
     *
     * @return body of Results
     */
    public String d() {
        return c;
    }

    public void c(String c) {
        this.c = c;
    }

    public String e() {
        return this.e;
    }

    public void d(String e) {
        this.e = e;
    }

}
